/*
 * Finish callback for the typed text in a GuideOperateDialog: once printing ends it makes the
 * dialog's tv_confirm visible, so the confirm control appears after the text instead of with it.
 */
package app.home.guide.dialog;

import android.view.View;
import android.widget.TextView;

import com.velviria.cute.pet.base.view.PrinterTextView;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.ui.guide.dialog.GuideOperateDialog;

import kotlin.jvm.internal.Intrinsics;

public final class OperatePrinterFinishListener implements PrinterTextView.FinishListener {

  public final GuideOperateDialog dialog;

  public OperatePrinterFinishListener(GuideOperateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onFinish() {
    GuideOperateDialog dialog = this.dialog;
    // A null dialog passed to the constructor throws here, not when the listener is built.
    Intrinsics.checkNotNullParameter(dialog, "this$0");

    ((TextView) dialog.findViewById(R.id.tv_confirm)).setVisibility(View.VISIBLE);
  }
}
