package app.home.guide.dialog;

import com.velviria.cute.pet.base.view.PrinterTextView;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.ui.guide.dialog.GuideOperateDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Types dialog.content into tv_content and hands over the listener that later shows tv_confirm.
 * restart() is called after setPrintText, in that order.
 */
public final class OperateTextPrinter implements Runnable {

  public final GuideOperateDialog dialog;

  public OperateTextPrinter(GuideOperateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    GuideOperateDialog dialog = this.dialog;
    Intrinsics.checkNotNullParameter(dialog, "this$0");

    ((PrinterTextView) dialog.findViewById(R.id.tv_content)).setPrintText(dialog.content, new OperatePrinterFinishListener(dialog));
    ((PrinterTextView) dialog.findViewById(R.id.tv_content)).restart();
  }
}
