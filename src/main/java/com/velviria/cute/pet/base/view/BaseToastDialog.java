/*
 * The caller supplies the outcome flag, the message and a callback. onCreate picks the success or
 * error icon, sets the text and posts a DismissTask on the main looper, and onDismiss runs the
 * callback. Because the callback hangs on onDismiss, it runs however the popup closes, not only
 * after the timed close.
 */
package com.velviria.cute.pet.base.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velviria.cute.pet.home.R;

import app.ui.list.DismissTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Result popup with a success or error icon and a message; it dismisses itself one second after
 * onCreate runs.
 */
public final class BaseToastDialog extends CenterPopupView {

    public static final int NONE = 0;

    public final boolean success;
    public final String message;
    /**
     * Never null, because the constructor rejects a null callback, so onDismiss can invoke it
     * without a check.
     */
    public final Function0<Unit> callback;

    public BaseToastDialog(@NonNull Activity activity,
                           boolean success,
                           @NonNull String msg,
                           @NonNull Function0<Unit> callback) {
        // Java requires super first, so a null activity reaches the superclass constructor before
        // the checks below.
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.success = success;
        this.message = msg;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pet_dialog_base_toast;
    }

    @Override
    public void onCreate() {
        if (success) {
            ((ImageView) findViewById(R.id.resultIconIV)).setImageResource(R.drawable.pet_success);
        } else {
            ((ImageView) findViewById(R.id.resultIconIV)).setImageResource(R.drawable.pet_error);
        }
        ((TextView) findViewById(R.id.messageTV)).setText(message);
        // 一秒后自动关闭
        new Handler(Looper.getMainLooper()).postDelayed(new DismissTask(this), 1000);
    }

    @Override
    public void onDismiss() {
        callback.invoke();
    }
}
