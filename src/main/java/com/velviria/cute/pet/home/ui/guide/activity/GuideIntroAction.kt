/*
 * Drives the step after the splash. Invoking it schedules GuideSoundPreparer at 100 ms and
 * GuideMusicPreparer at 2000 ms on the main looper, swaps guideRainIv to a boot_success APNG and
 * opens GuideSplashDialog. When that dialog's action fires, a LoginDialog is shown, so the flow
 * runs from animation to splash text to login.
 */
package com.velviria.cute.pet.home.ui.guide.activity

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import app.home.guide.activity.GuideMusicPreparer
import app.home.guide.activity.GuideSoundPreparer
import com.lxj.xpopup.core.PopupInfo
import com.velviria.cute.pet.base.R.id.loadApngFromResource
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.guide.dialog.GuideSplashDialog
import com.velviria.cute.pet.home.ui.guide.dialog.LoginDialog

class GuideIntroAction(private val activity: GuideActivity) : () -> Unit {
    override fun invoke() {
        Handler(Looper.getMainLooper()).postDelayed(GuideSoundPreparer(activity), 100)
        Handler(Looper.getMainLooper()).postDelayed(GuideMusicPreparer(activity), 2000)
        val banner = ResourceStreamLoader(activity, R.raw.boot_success)
        val apngDrawable = APNGDrawable(banner)
        // A single loop means the animation ends on its own, which triggers onAnimationEnd below.
        apngDrawable.setLoopLimit(1)

        apngDrawable.registerAnimationCallback(
            object :
                Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    super.onAnimationEnd(drawable)
                    // The view is looked up again when the animation ends and is then given the
                    // boot_out APNG, which replaces this drawable.
                    val imgBoot = activity.findViewById<ImageView>(R.id.guideRainIv)
                    imgBoot.loadApngFromResource(R.raw.boot_out)
                }
            },
        )

        activity.findViewById<ImageView>(R.id.guideRainIv).setImageDrawable(apngDrawable)
        // Back presses and outside touches are turned off for both the splash and the login
        // dialog, so each closes only through its own code.
        val splashInfo = PopupInfo()
        splashInfo.hasShadowBg = false
        splashInfo.autoDismiss = false
        splashInfo.isDismissOnBackPressed = false
        splashInfo.isDismissOnTouchOutside = false
        val actionIntro =
            activity.getString(R.string.home_guide_content2)
        val actionNext =
            activity.getString(R.string.home_guide_title2)
        val dialog =
            GuideSplashDialog(activity, actionIntro, actionNext) {
                val loginInfo = PopupInfo()
                loginInfo.isDismissOnBackPressed = false
                loginInfo.isDismissOnTouchOutside = false
                val loginDialog = LoginDialog(activity)
                loginDialog.popupInfo = loginInfo
                loginDialog.show()
            }
        dialog.popupInfo = splashInfo
        dialog.show()
    }
}
