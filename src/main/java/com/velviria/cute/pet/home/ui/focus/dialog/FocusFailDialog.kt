/*
 * Shows a centered focus-failure popup that is at most 95% of the screen width. Its OK button
 * dismisses the popup and then finishes the activity passed in, so acknowledging the failure also
 * leaves the host screen.
 */
package com.velviria.cute.pet.home.ui.focus.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.setClickListener
import common.lib.base.util.DisplayUtils

/**
 * 专注失败弹窗
 */
@SuppressLint("ViewConstructor")
class FocusFailDialog(val activity: Activity) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_focus_fail

    override fun getMaxWidth() = (DisplayUtils.getScreenWidth(context) * 0.95f).toInt()

    override fun onCreate() {
        findViewById<TextView>(R.id.homeFocusFailDialogOk).setClickListener {
            dismiss()
            // The dialog keeps the activity for this step, since finishing it is what takes the
            // user off the screen.
            activity.finish()
        }
    }
}
