/*
 * Lets the activity's reportFocusFail be scheduled as a plain Runnable. The final field holds a
 * strong reference to the activity for as long as the task itself is held.
 */
package app.ui.home.focus;

import com.velviria.cute.pet.home.ui.focus.activity.FocusMainActivity;

/**
 * Posted task for the focus flow that reports a failed focus to the activity.
 */
public final class FocusFailRetryTask implements Runnable {

    public final FocusMainActivity activity;

    public FocusFailRetryTask(FocusMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds no state; each run just calls reportFocusFail on the activity given at construction.
     */
    @Override
    public void run() {
        activity.reportFocusFail();
    }
}
