/*
 * Shows the focus guide popup once the caller asks for it. Tapping OK stores a true flag under a
 * fixed key in the "home" MMKV store, dismisses the popup and then runs the caller's callback.
 */
package com.velviria.cute.pet.home.ui.focus.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.setClickListener
import com.tencent.mmkv.MMKV

/**
 * 专注说明弹窗，确认后记录已展示过
 */
@SuppressLint("ViewConstructor")
class FocusGuideDialog(context: Context, private val callback: () -> Unit) :
    CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_focus_guide

    override fun onCreate() {
        findViewById<TextView>(R.id.homeFocusGuideDialogOk).setClickListener {
            // The safe call skips the write if mmkvWithID returns null, and the flag then stays
            // unset.
            MMKV.mmkvWithID("home")?.encode("home_focus_illustrate_dialog", true)
            dismiss()
            callback()
        }
    }
}
