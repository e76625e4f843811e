package com.velviria.cute.pet.home.ui.guide

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.velviria.cute.pet.base.areNotificationsEnabled2
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.focus.dialog.OpenNotificationsDialog
import com.velviria.cute.pet.home.ui.guide.dialog.GuideOperateDialog
import com.velviria.cute.pet.home.vm.HomeViewModel
import d.j.b.d.c_2

class ShowGuideFinishAction(
    val activity: Activity,
    val activityResultLauncher: ActivityResultLauncher<Intent>
) : Function0<Unit> {
    /**
     * The c_2 instance built here becomes the guide dialog's popupInfo.
     */
    override fun invoke() {
        c_2()
            .apply {
                a = false
                b = false
            }
            .run {
                val dialog = GuideOperateDialog(
                    activity,
                    activity.getString(R.string.home_guide_shop_after2_content),
                    activity.getString(R.string.home_guide_shop_after2_btn),
                    {
                        val viewModel = HomeViewModel()
                        if (activity.areNotificationsEnabled2()) {
                            viewModel.finishMission(1) {}
                        } else {
                            // The notifications dialog gets its own new c_2 instead of reusing the
                            // outer one. It is also handed activityResultLauncher.
                            c_2().run {
                                val notificationsDialog = OpenNotificationsDialog(activity, activityResultLauncher)
                                notificationsDialog.popupInfo = this
                                notificationsDialog.show()
                            }
                        }

                        // This runs whether or not notifications were enabled, after finishing
                        // mission 1 or after showing the prompt.
                        viewModel.guideStep(3, 1) {

                        }
                    }
                )
                dialog.popupInfo = this
                dialog.show()
            }
    }
}
