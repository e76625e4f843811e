/*
 * Runnable that builds and shows the first guide dialog for a GuideActivity, filled with the
 * home_guide_title1 and home_guide_content1 strings and a GuideIntroAction callback tied to the
 * same activity.
 */
package app.home.guide.activity;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity;
import com.velviria.cute.pet.home.ui.guide.activity.GuideIntroAction;
import com.velviria.cute.pet.home.ui.guide.dialog.GuideSplashDialog;

import kotlin.jvm.internal.Intrinsics;

public final class GuideSplashShower implements Runnable {

  public final GuideActivity activity;

  public GuideSplashShower(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    GuideActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");

    PopupInfo popupInfo = new PopupInfo();
    // One Boolean.FALSE covers four settings: no shadow background, no auto dismiss, and neither a
    // back press nor a touch outside dismisses the popup.
    Boolean disabled = Boolean.FALSE;
    popupInfo.hasShadowBg = disabled;
    popupInfo.autoDismiss = disabled;
    popupInfo.isDismissOnBackPressed = disabled;
    popupInfo.isDismissOnTouchOutside = disabled;
    String content = activity.getString(R.string.home_guide_content1);
    String title = activity.getString(R.string.home_guide_title1);
    GuideIntroAction callback = new GuideIntroAction(activity);
    BasePopupView popupView = new GuideSplashDialog(activity, content, title, callback);
    // popupInfo is assigned before show() so these settings are already in place when the popup
    // shows.
    popupView.popupInfo = popupInfo;
    popupView.show();
  }
}
