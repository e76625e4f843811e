package com.velviria.cute.pet.home.ui.mine.dialog

import android.app.Activity
import android.text.TextUtils
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R
import com.velviria.cute.pet.base.setClickListener
import com.velviria.cute.pet.base.showToast
import kotlinx.android.synthetic.main.dialog_change_name.view.*

class ChangeNameDialog(context: Activity, val name: String, val callback: (String) -> Unit) : CenterPopupView(context) {

    val activity: Activity = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_change_name
    }

    override fun j() {
        changeNameDialogEt.setText(name)

        changeNameDialogDelIv.setClickListener { changeNameDialogEt.setText("") }

        changeNameDialogOkTv.setClickListener {
            if (TextUtils.isEmpty(changeNameDialogEt.text.toString())) {
                activity.showToast(activity.getString(R.string.guide_make_name_fill_name))
                return@setClickListener
            }
            b()
            callback(changeNameDialogEt.text.toString())
        }
    }
}
