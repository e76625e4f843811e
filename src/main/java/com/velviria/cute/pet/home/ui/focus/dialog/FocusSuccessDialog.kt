/*
 * Shows a centered focus-success popup, at most 95% of the screen width, whose text view shows the
 * message passed in. Tapping OK calls dismiss and then runs the callback, so the caller's
 * follow-up steps start only after the user confirms.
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
 * 专注成功弹窗
 */
@SuppressLint("ViewConstructor")
class FocusSuccessDialog(
    activity: Activity,
    private val text: String,
    val callback: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_focus_success

    override fun getMaxWidth() = (DisplayUtils.getScreenWidth(context) * 0.95f).toInt()

    override fun onCreate() {
        // The message is set in onCreate, once the layout's views exist to be found.
        findViewById<TextView>(R.id.tv_inspire).text = text
        findViewById<TextView>(R.id.homeFocusSuccessDialogOk).setClickListener {
            dismiss()
            callback()
        }
    }
}
