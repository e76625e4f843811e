/*
 * Asks the user to turn on notification permission. The close icon only dismisses the popup. The
 * confirm text passes the caller's ActivityResultLauncher to openAppSettings and then dismisses.
 * The popup keeps no state of its own, and any outcome is left to the caller's launcher.
 */
package com.velviria.cute.pet.home.ui.focus.dialog

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.openAppSettings
import com.velviria.cute.pet.base.R.id.setClickListener
import common.lib.base.util.DisplayUtils

/**
 * 提醒用户打开通知栏权限
 */
class OpenNotificationsDialog(
    context: Context,
    private val activityResultLauncher: ActivityResultLauncher<Intent>
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_open_notifications

    /**
     * The width is capped at 90% of the screen, narrower than the 95% used by the other focus
     * popups here.
     */
    override fun getMaxWidth() = (DisplayUtils.getScreenWidth(context) * 0.9f).toInt()

    override fun onCreate() {

        findViewById<ImageView>(R.id.focusNotificationCloseIv).setClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.openNotificationYesTv).setClickListener {
            openAppSettings(context, activityResultLauncher)
            dismiss()
        }

    }
}
