package app.ui.home;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.home.ui.HomeActivity;
import com.velviria.cute.pet.home.ui.ActivityResultNoOpCallback;

/**
 * ActivityResultCallback implementation used by the Home Activity to receive
 * the result and validate notification permissions.
 */
public final class HomeResultCallback implements ActivityResultCallback<ActivityResult> {

    public final HomeActivity activity;

    public HomeResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * The result itself is never read; only the current notification setting decides whether
     * mission 1 is finished.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        // Check again to ensure the notification permission is granted
        if (id.INSTANCE.areNotificationsEnabled(activity)) {
            activity.getViewModel().finishMission(1, ActivityResultNoOpCallback.INSTANCE);
        }
    }
}
