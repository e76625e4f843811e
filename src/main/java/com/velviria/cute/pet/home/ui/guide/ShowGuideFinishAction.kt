/*
 * Each invoke shows a guide dialog with resource text and a button label, and back or outside
 * touches can't dismiss it. Its button action creates a HomeViewModel. If notifications are
 * enabled, it calls finishMission(1); otherwise it shows OpenNotificationsDialog. In both cases it
 * then reports the GUIDE_FINISH step through guideStep.
 */
package com.velviria.cute.pet.home.ui.guide

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.velviria.cute.pet.base.R.id.areNotificationsEnabled
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.focus.dialog.OpenNotificationsDialog
import com.velviria.cute.pet.home.ui.guide.dialog.GuideOperateDialog
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.lxj.xpopup.core.PopupInfo

class ShowGuideFinishAction(
    val activity: Activity,
    val activityResultLauncher: ActivityResultLauncher<Intent>
) : Function0<Unit> {
    /**
     * The PopupInfo built here becomes the guide dialog's popupInfo.
     */
    override fun invoke() {
        PopupInfo()
            .apply {
                isDismissOnBackPressed = false
                isDismissOnTouchOutside = false
            }
            .run {
                val dialog = GuideOperateDialog(
                    activity,
                    activity.getString(R.string.home_guide_shop_after2_content),
                    activity.getString(R.string.home_guide_shop_after2_btn),
                    {
                        // A new HomeViewModel is created on each button press and is used for both
                        // calls below.
                        val viewModel = HomeViewModel()
                        if (areNotificationsEnabled(activity)) {
                            // The empty lambda ignores finishMission's result.
                            viewModel.finishMission(1) {}
                        } else {
                            // The notifications dialog gets its own new PopupInfo instead of reusing the
                            // outer one. It is also handed activityResultLauncher.
                            PopupInfo().run {
                                val notificationsDialog = OpenNotificationsDialog(activity, activityResultLauncher)
                                notificationsDialog.popupInfo = this
                                notificationsDialog.show()
                            }
                        }

                        // This runs right after either branch. It does not wait for the
                        // notifications dialog, because show() has already returned by then.
                        viewModel.guideStep(GuideStep.GUIDE_FINISH.step, 1) {

                        }
                    }
                )
                // popupInfo is assigned before show(), so the dialog opens with the
                // non-dismissable flags set above.
                dialog.popupInfo = this
                dialog.show()
            }
    }
}
