/*
 * When run, builds a notification from two string resources and an Intent that opens
 * FocusMainActivity, and passes them to NotificationHelper.showNotification, using the held
 * activity as the Context.
 */
package app.ui.home.focus;

import android.content.Intent;

import com.velviria.cute.pet.home.ui.focus.activity.FocusMainActivity;

import app.pay.NotificationHelper;

/**
 * Posted task used to create and show the "leave app" focus notification,
 * which opens FocusMainActivity.
 */
public final class FocusLeaveTipTask implements Runnable {

    public final FocusMainActivity activity;

    public FocusLeaveTipTask(FocusMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The Intent targets the activity's own class, so tapping the notification opens the focus
        // screen.
        Intent mainIntent = new Intent(activity, FocusMainActivity.class);
        String title = activity.getString(com.velviria.cute.pet.home.R.string.home_focus_tip);
        String content = activity.getString(com.velviria.cute.pet.home.R.string.home_focus_leave_tip);
        NotificationHelper.INSTANCE.showNotification(activity, title, content, mainIntent);
    }
}
