/*
 * Counts touch-down events on a view. After each one it posts a ClickCountResetTask on the main
 * thread, 300 ms later, which turns the count reached so far into a single or double tap.
 */
package app.pay;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public final class DoubleTapGuard implements View.OnTouchListener {
    public final TapCallback callback;
    public final int delayMillis;
    public int clickCount;

    public DoubleTapGuard(TapCallback mCallback) {
        this.callback = mCallback;
        delayMillis = 300;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 检测触摸事件的动作类型
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 增加点击计数
            clickCount++;
            // Each press posts its own task and the first one to run uses up the count. For
            // example, presses at 0 and 200 ms leave a count of 2 at 300 ms, which is a double
            // tap, and the task from the 200 ms press then finds 0.
            new Handler(Looper.getMainLooper()).postDelayed(new ClickCountResetTask(this), delayMillis);
        }
        // Returning true consumes every touch event, so the view's own click handling never sees
        // them.
        return true;
    }

    public interface TapCallback {
        void onSingleTap();

        void onDoubleTap();
    }
}
