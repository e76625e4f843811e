/*
 * Starts a PetServer, points pet.api.url at it and builds the package's launcher activity through
 * setup. It then runs the main looper's queued tasks and prints the activity's class and the first
 * popup under its decor view. The server is stopped in finally, even if the launch throws.
 */
package com.velviria.cute.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the app under Robolectric against the backend stand-in.
 * Not part of the default test run (surefire only picks *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        PetServer server = new PetServer();
        server.start();
        // Set before any activity is built, because ApiClient reads the property whenever a
        // service is created.
        System.setProperty("pet.api.url", server.url());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.velviria.cute.pet");
            // The class comes from the launch intent's component, so the test names no activity
            // itself.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("activity: " + activity.getClass().getName());
            System.out.println("popup: " + popupName(activity.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }

    /**
     * Searches depth-first in child order and returns the first BasePopupView found, shown or not,
     * or null when there is none.
     */
    static String popupName(View view) {
        if (view instanceof BasePopupView) return view.getClass().getName();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String name = popupName(group.getChildAt(i));
                if (name != null) return name;
            }
        }
        return null;
    }
}
