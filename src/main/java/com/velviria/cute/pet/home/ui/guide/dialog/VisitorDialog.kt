/*
 * Offers two ways forward. The account button swaps this popup for a LoginDialog that a back press
 * or an outside touch cannot dismiss. The known button runs a visitor login behind a loading
 * popup. When the response passes checkResponseShowingError, the returned token is stored under
 * the key token in the MMKV instance with ID base, then HomeActivity is started and the hosting
 * activity is finished.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.app.Activity
import android.content.Intent
import android.view.View

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.view.BaseLoadingDialog
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV

class VisitorDialog(val activity: Activity) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_visitor

    override fun onCreate() {
        findViewById<View>(R.id.visitorDialogAccount).setClickListener {
            dismiss()
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(LoginDialog(activity))
                .show()
        }
        findViewById<View>(R.id.visitorDialogKnown).setClickListener {
            val loadingDialog = XPopup.Builder(activity)
                .asCustom(BaseLoadingDialog(activity))
                .show()

            // A fresh HomeViewModel is built just for this call, and its result is handled only
            // after the loading popup has finished dismissing, through dismissWith.
            HomeViewModel().visitorLogin {
                loadingDialog.dismissWith {
                    if (checkResponseShowingError(it)) {
                        val token = it.data!!.token
                        // If mmkvWithID returns null the token is not saved, yet navigation to
                        // HomeActivity still goes ahead.
                        MMKV.mmkvWithID("base")?.encode("token", token)
                        //跳转首页
                        activity.startActivity(Intent(activity, HomeActivity::class.java))
                        activity.finish()
                    }
                }
            }
        }
    }
}
