package com.velviria.cute.pet.home.ui.guide

import android.app.Activity
import com.velviria.cute.pet.home.ui.guide.dialog.MakeNameDialog
import d.j.b.d.c_2

class ShowGuideNameAction(
    val activity: Activity,
    val callback: () -> Unit
) : Function0<Unit> {
    /**
     * Each call builds a fresh c_2 for the dialog. callback runs from inside the dialog's own
     * callback.
     */
    override fun invoke() {
        c_2()
            .apply {
                a = false
                b = false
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
