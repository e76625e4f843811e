/*
 * Shows a bottom popup for a guide step, with one action button labelled by operate. On creation
 * it posts a SplashTextPrinter built from this dialog to the main thread after 700 ms. Tapping the
 * button dismisses the popup and then invokes callback.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import app.home.guide.dialog.SplashTextPrinter
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.R

class GuideSplashDialog constructor(
        context: Context,
        @JvmField val content: String,
        val operate: String,
        val callback: () -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_guide_splash
    }


    override fun onCreate() {
        val run = SplashTextPrinter(this)
        Handler(Looper.getMainLooper()).apply {
            // The delay is measured on the main looper, so the printer always runs on the UI
            // thread.
            postDelayed(run, 700)
        }
        findViewById<TextView>(R.id.operateDialogOkTv).setText(operate)
        findViewById<TextView>(R.id.operateDialogOkTv).setClickListener {
            dismiss()
            callback()
        }
    }

    companion object{
       const val ZERO : Int = 0x000000000000000000;
    }
}
