/*
 * Switches an UpdateDialog to its download-failed look: tv_update gets the cp_update_download_fail
 * text and becomes visible, while pro_bar is set to GONE, so it also gives up its layout space.
 */
package app.home.mine.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.ui.mine.dialog.UpdateDialog;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateDialogResetter implements Runnable {

  public final UpdateDialog dialog;

  public UpdateDialogResetter(UpdateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    UpdateDialog dialog = this.dialog;
    // A null dialog from the constructor throws here, before any view is touched.
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    ((TextView) dialog.findViewById(R.id.tv_update)).setText(dialog.getContext().getString(R.string.cp_update_download_fail));
    ((TextView) dialog.findViewById(R.id.tv_update)).setVisibility(View.VISIBLE);
    ((ProgressBar) dialog.findViewById(R.id.pro_bar)).setVisibility(View.GONE);
  }
}
