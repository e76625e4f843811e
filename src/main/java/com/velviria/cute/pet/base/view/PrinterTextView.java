/*
 * Types a string into the view one character per tick. setPrintText stores the text and a finish
 * listener, and restart starts a Timer whose ticks post to the view's thread to reveal the next
 * character. The text, position and timer are shared by restart, the tick and
 * onDetachedFromWindow, so each of them cancels the timer before replacing or dropping it. Nothing
 * prints until restart is called.
 */
package com.velviria.cute.pet.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class PrinterTextView extends TextView {
    public FinishListener listener;
    public String text;
    public int charDelay = 80;
    public String cursor = "_";
    public Timer timer;

    /**
     * Empty or null words keep the previous text, but the listener is still replaced.
     */
    public void setPrintText(String words, FinishListener finishListener) {
        this.listener = finishListener;
        if (!isEmpty(words)) {
            text = words;
            charDelay = 80;
            cursor = "_";
        }
    }

    public final boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * With no stored text it falls back to the text already shown, and returns if that is empty
     * too.
     */
    public void restart() {
        if (isEmpty(text)) {
            String dataText = getText().toString();
            if (!isEmpty(dataText)) {
                text = dataText;
            } else {
                return;
            }
        }
        setText("");

        // An earlier timer is cancelled here so that two timers never tick at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        position = 0;
        timer = new Timer();
        timer.schedule(new PrintTask(), charDelay, charDelay);
    }

    public int position = 0;

    public class PrintTask extends TimerTask {
        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    // For "Hi" with the cursor "_": tick 1 shows "H_", tick 2 shows "Hi", and tick
                    // 3 sets the full text, stops the timer and calls onFinish.
                    if (position < text.length()) {
                        position++;
                        // 奇数位时追加光标，形成闪烁效果
                        setText(text.substring(0, position) + ((position & 1) == 1 ? cursor : ""));
                    } else {
                        setText(text);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posted ticks do not run while the view is detached, so a timer still printing is cancelled
     * here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public PrinterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrinterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface FinishListener {
        void onFinish();
    }
}
