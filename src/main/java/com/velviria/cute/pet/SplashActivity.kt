/*
 * Decides the first screen at launch from a consent flag in the "base" MMKV store. Without
 * consent, PrivacyDialog is shown; its agree path saves the flag, runs initThirdParty and the
 * Umeng OAID request, then navigates, and its exit path just closes. With consent the activity
 * navigates at once, and goToNextScreen routes by the stored token and then finishes.
 */
package com.velviria.cute.pet

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.notify.OaidListener
import com.lxj.xpopup.XPopup
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.base.BaseApplication
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity
import com.velviria.cute.pet.home.ui.guide.dialog.PrivacyDialog
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // 1. 判断是否已同意隐私政策
        val isAgreePrivacy = MMKV.mmkvWithID("base")
            ?.decodeBool("is_agree_privacy", false)!!

        // Without stored consent nothing third-party starts here; the activity stays on screen
        // until one of the dialog callbacks fires.
        if (!isAgreePrivacy) {
            // 第一次进入 → 先弹隐私弹窗
            XPopup.Builder(this)
                .asCustom(
                    PrivacyDialog(this, exitAction = {
                        finish()
                    }, agreeAction = {
                        // 保存已同意
                        MMKV.mmkvWithID("base")
                            ?.encode("is_agree_privacy", true)
                        // 初始化第三方
                        (application as BaseApplication).initThirdParty()
                        // 获取 device_id (only after consent)
                        UMConfigure.getOaid(this, OaidListener(this))
                        // 跳转
                        goToNextScreen()
                    })
                )
                .show()
        } else {
            // 已经同意过 → 直接跳转
            goToNextScreen()
        }

        // 获取 device_id
        val deviceId = MMKV.mmkvWithID("base")
            ?.decodeString("device_id", "")!!
        // The OAID lookup runs only after consent and while no device_id is stored. Once one is
        // saved, later launches skip it.
        if (isAgreePrivacy && TextUtils.isEmpty(deviceId)) {
            // For a consenting user this runs after goToNextScreen, because finish only marks the
            // activity to close and onCreate carries on.
            UMConfigure.getOaid(this, OaidListener(this))
        }
    }

    /**
     * 跳转：有 token 去 Home，无 token 去 Guide
     */
    fun goToNextScreen() {
        val token = MMKV.mmkvWithID("base")
            ?.decodeString("token", "")!!
        // A missing or empty token (default "") means GuideActivity; any non-empty string opens
        // HomeActivity without further checks.
        val intent = if (TextUtils.isEmpty(token)) {
            Intent(this, GuideActivity::class.java)
        } else {
            Intent(this, HomeActivity::class.java)
        }
        startActivity(intent)
        // Finishing drops the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    companion object{
        const val DEFAULT_ZERO = 0
    }
}
