package com.velviria.cute.pet.home.ui.guide

import android.app.Activity
import com.velviria.cute.pet.home.ui.guide.dialog.MakeNameDialog
import com.lxj.xpopup.core.PopupInfo

class ShowGuideNameAction(
    val activity: Activity,
    val callback: () -> Unit
) : Function0<Unit> {
    /**
     * Each call builds a fresh PopupInfo for the dialog. callback runs from inside the dialog's own
     * callback.
     */
    override fun invoke() {
        PopupInfo()
            .apply {
                isDismissOnBackPressed = false
                isDismissOnTouchOutside = false
            }
            .run {
                val dialog = MakeNameDialog(activity) {
                    callback()
                }
                dialog.popupInfo = this
                dialog.show()
            }
    }
}
