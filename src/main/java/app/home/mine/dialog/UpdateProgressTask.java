/*
 * Carries one progress value fixed at construction and writes it into the dialog's pro_bar when
 * run.
 */
package app.home.mine.dialog;

import android.widget.ProgressBar;

import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.ui.mine.dialog.UpdateDialog;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateProgressTask implements Runnable {

  public final UpdateDialog dialog;
  /**
   * Applied as given; ProgressBar.setProgress clamps it to the bar's range, so 150 on a bar with
   * max 100 shows as full.
   */
  public final int progress;

  public UpdateProgressTask(UpdateDialog dialog, int progress) {
    this.dialog = dialog;
    this.progress = progress;
  }


  @Override
  public final void run() {
    UpdateDialog dialog = this.dialog;
    int progress = this.progress;
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    ((ProgressBar) dialog.findViewById(R.id.pro_bar)).setProgress(progress);
  }
}
