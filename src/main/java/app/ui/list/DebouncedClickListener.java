/*
 * Base click listener that ignores clicks arriving within intervalMillis (300 by default) of the
 * last accepted click. All other clicks go to onDebouncedClick.
 */
package app.ui.list;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public int intervalMillis = 300;
    public long lastClickTime;

    @Override
    public final void onClick(View view) {
        // 两次点击间隔小于 intervalMillis 时忽略
        if (System.currentTimeMillis() - lastClickTime < intervalMillis) return;
        onDebouncedClick(view);
        // The time is recorded after the subclass handler returns, so a slow handler extends the
        // blocked window.
        lastClickTime = System.currentTimeMillis();
    }

    public abstract void onDebouncedClick(View v);

}
