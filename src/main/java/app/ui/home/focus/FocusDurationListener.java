package app.ui.home.focus;

import android.widget.SeekBar;
import android.widget.TextView;

import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity;
import com.velviria.cute.pet.home.R;

/**
 * SeekBar listener for focus duration.
 *
 * Updates the time label and the hint text when the user drags the slider.
 */
public final class FocusDurationListener implements SeekBar.OnSeekBarChangeListener {

    public final FocusSettingActivity activity;

    public FocusDurationListener(FocusSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * fromUser is not checked, so setting the progress in code also updates focusMinutes and both
     * labels. Progress 6 gives 30 minutes, shown as "30:00".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each progress step stands for five minutes.
        activity.focusMinutes = progress * 5;
        ((TextView) activity.findViewById(R.id.tv_time)).setText(activity.focusMinutes + ":00");
        ((TextView) activity.findViewById(R.id.tv_tip)).setText(activity.getString(R.string.tips_focus, activity.focusMinutes));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
