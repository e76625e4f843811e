package com.velviria.cute.pet.home.ui.guide.activity

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import com.velviria.cute.pet.base.R
import com.velviria.cute.pet.base.loadApngFromResource
import com.velviria.cute.pet.home.ui.guide.dialog.GuideSplashDialog
import com.velviria.cute.pet.home.ui.guide.dialog.LoginDialog
import d.j.b.d.c_2

/**
 * Used as a plain function object. It schedules the sound at 100 ms and the music at 2000 ms,
 * plays boot_success on guideRainIv, then opens the splash dialog.
 */
class GuideIntroAction(private val activity: GuideActivity) : () -> Unit {
    override fun invoke() {
        Handler(Looper.getMainLooper()).postDelayed(GuideSoundPreparer(activity), 100)
        Handler(Looper.getMainLooper()).postDelayed(GuideMusicPreparer(activity), 2000)
        val banner = ResourceStreamLoader(activity, R.raw.boot_success)
        val apngDrawable = APNGDrawable(banner)
        apngDrawable.e(1)

        // When boot_success ends, the same ImageView is switched to boot_out, which replaces this
        // drawable.
        apngDrawable.f.add(
            object :
                Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    super.onAnimationEnd(drawable)
                    val imgBoot = activity.findViewById<ImageView>(R.id.guideRainIv)
                    imgBoot.loadApngFromResource(R.raw.boot_out, false, 2)
                }
            },
        )

        activity.findViewById<ImageView>(R.id.guideRainIv).setImageDrawable(apngDrawable)
        // Settings for the splash dialog only. The login dialog builds its own below.
        val splashInfo = c_2()
        splashInfo.c = false
        splashInfo.e = false
        splashInfo.a = false
        splashInfo.b = false
        val actionIntro =
            activity.getString(R.string.home_guide_content2)
        val actionNext =
            activity.getString(R.string.home_guide_title2)
        val dialog =
            GuideSplashDialog(activity, actionIntro, actionNext) {
                val loginInfo = c_2()
                loginInfo.a = false
                loginInfo.b = false
                val loginDialog = LoginDialog(activity)
                loginDialog.a_4 = loginInfo
                loginDialog.n()
            }
        dialog.a_4 = splashInfo
        dialog.n()
    }
}
