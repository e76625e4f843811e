/*
 * Whatever the returned result, finishes a home mission only if notifications are enabled once
 * control comes back.
 */
package app.ui.home.focus;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity;
import com.velviria.cute.pet.home.ui.focus.activity.IgnoredBaseRespCallback;

/**
 * ActivityResultCallback used by FocusSettingActivity to receive the activity result.
 */
public final class FocusSettingResultCallback implements ActivityResultCallback<ActivityResult> {

    public final FocusSettingActivity activity;

    public FocusSettingResultCallback(FocusSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The result's code and data are never read; only the current notification state decides,
        // and finishMission receives the fixed value 1.
        if (id.INSTANCE.areNotificationsEnabled(activity)) {
            activity.getHomeViewModel().finishMission(1, IgnoredBaseRespCallback.INSTANCE);
        }
    }
}
