/*
 * Registered as activity lifecycle callbacks, it acts only on resume: each resumed activity
 * replaces the shared reference, so returning to an earlier screen makes that screen current
 * again. Nothing clears the reference on pause or destroy. Because the reference is weak, a
 * finished activity can still be collected, after which get() returns null.
 */
package app.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velviria.cute.pet.base.base.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * Keeps BaseApplication.activityRef on the activity that was resumed last, so toasts can find a
 * screen to show on.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Cast to BaseApplication on every resume, so any other Application type throws
     * ClassCastException there.
     */
    public final Application application;

    public ActivityTracker(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ((BaseApplication) application).activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
