/*
 * Fills the settings screen from cached state in two MMKV stores, "base" and "home", then gives
 * each row its action. The account row, the version row and the update badge come from those
 * stores, while the agreement, privacy, update, logout and quit rows run on click. Phone binding,
 * logout and quit each go through a popup built from a PopupInfo and a BasePopupView. Logout first
 * calls the view model and then exit, while quit calls exit directly. exit clears the same keys
 * this screen reads at start, then restarts the task at GuideActivity.
 */
package com.velviria.cute.pet.home.ui.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.text.StringUtils
import app.ui.route.AppUpdateChecker
import com.velviria.cute.pet.home.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.getChannel
import com.velviria.cute.pet.base.R.id.getVersionName
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.R.id.showToastWithCallback
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.utils.WebActivity
import com.velviria.cute.pet.base.view.CommonDialog
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity
import com.velviria.cute.pet.home.ui.guide.dialog.BindPhoneDialog
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV

class SettingActivity : BaseActivity() {

    /**
     * Scoped to this activity; the companion exit reaches it through the activity reference to
     * unregister push.
     */
    private val homeViewModel by viewModels<HomeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        val baseMMKV = MMKV.mmkvWithID("base")
        // The "is_test_url" flag in the base store only reveals the debug version label here.
        val isDebug = baseMMKV?.decodeBool("is_test_url", false)!!
        if (isDebug) {
            findViewById<TextView>(R.id.tv_version_debug).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_app_name).text = getString(R.string.app_name) + "__" + getChannel(this) + "渠道"
        val homeMMKV = MMKV.mmkvWithID("home")
        // The main info is cached as a JSON string; when it is empty, parsing is skipped and the
        // account and bind rows keep their layout defaults.
        val mainInfoStr = homeMMKV?.decodeString("home_main_info").toString()
        val mainInfo: DataInfoModel? = if (TextUtils.isEmpty(mainInfoStr)) null else
            StringUtils.parseJson(mainInfoStr, DataInfoModel::class.java)
        if (mainInfo != null) {
            findViewById<TextView>(R.id.tv_account).text = mainInfo.user_info.nickname
            val tvBindPhone = findViewById<TextView>(R.id.settingBindTv)
            // The click handler is attached even when the phone is bound, because the bound branch
            // below only hides the bind text.
            tvBindPhone.setClickListener {
                val popupConfig = PopupInfo()
                // show the bound phone and let other screens reload the user info
                val popupView: BasePopupView = BindPhoneDialog(this) {
                    // The callback's value is shown through a string template and switches the row
                    // to the same views as the bound branch, with the arrow also hidden.
                    findViewById<TextView>(R.id.tv_account).text = "$it"
                    findViewById<TextView>(R.id.tv_account).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.settingBindTv).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_right_arrow).visibility = View.GONE
                    LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("update_info_action"))
                }
                popupView.popupInfo = popupConfig
                popupView.show()
            }
            // The bound case leaves the arrow at its layout default, while the unbound case makes
            // it visible.
            if (mainInfo.user_info.is_bind_mobile) {
                findViewById<TextView>(R.id.tv_account).visibility = View.VISIBLE
                findViewById<TextView>(R.id.settingBindTv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_account).visibility = View.GONE
                findViewById<TextView>(R.id.settingBindTv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_right_arrow).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tv_version).text = getString(R.string.current_version, getVersionName(this))
        // The badge depends only on the cached "home_have_update" flag; this screen reads it but
        // never writes it.
        val update = homeMMKV?.decodeBool("home_have_update", false)!!
        if (update) {
            findViewById<ImageView>(R.id.iv_update).visibility = View.VISIBLE
        }

        findViewById<RelativeLayout>(R.id.settingProtoLay).setClickListener {
            WebActivity.start(
                this,
                "https://static-page.app.example/protocol/pet/service_agreement.html"
            )
        }

        findViewById<RelativeLayout>(R.id.settingPrivacyLay).setClickListener {
            WebActivity.start(
                this,
                "https://static-page.app.example/protocol/pet/privacy_policy.html"
            )
        }

        findViewById<RelativeLayout>(R.id.settingVersionLay).setClickListener {
            homeViewModel.checkUpdate {
                // The update info reaches AppUpdateChecker only when checkResponseShowingError
                // returns true and the response carries non-null data.
                if (checkResponseShowingError(it)) {
                    it.data?.let { info ->
                        AppUpdateChecker.instance.checkUpdate(this, info, true)
                    }
                }
            }
        }

        findViewById<RelativeLayout>(R.id.settingLogoutLay).setClickListener {
            val popupConfig = PopupInfo()
            // Arguments are the title, message and two button labels, then two actions; the first
            // action is empty and the second runs the server logout.
            val popupView: BasePopupView = CommonDialog(
                this,
                getString(R.string.home_focus_tip),
                getString(R.string.home_mine_sure_logout),
                getString(R.string.home_shop_buy_left),
                getString(R.string.home_mine_sure),
                {},
                {
                    homeViewModel.logout {
                        if (checkResponseShowingError(it)) {
                            // Passing true makes exit pick the logout message instead of the exit
                            // message.
                            exit(this, true)
                        }
                    }
                })
            popupView.popupInfo = popupConfig
            popupView.show()
        }

        findViewById<TextView>(R.id.settingQuitTv).setClickListener {
            val popupConfig = PopupInfo()
            val popupView: BasePopupView = CommonDialog(
                this,
                getString(R.string.home_focus_tip),
                getString(R.string.home_mine_sure_quit),
                getString(R.string.home_shop_buy_left),
                getString(R.string.home_mine_sure),
                {},
                {
                    // Quit skips the server call, so only the local clearing in exit takes place.
                    exit(this, false)
                })
            popupView.popupInfo = popupConfig
            popupView.show()
        }
    }

    companion object {
        /**
         * Shared by logout and quit; the flag only chooses which toast text is shown.
         */
        fun exit(activity: SettingActivity, isLogout: Boolean) {
            var notice = activity.getString(R.string.home_setting_exit_success)
            if (isLogout) {
                notice = activity.getString(R.string.home_setting_logout_success)
            }
            // All clearing and navigation run inside the callback given to showToastWithCallback,
            // not right after the toast call.
            showToastWithCallback(activity, notice) {
                // The callback is empty and the following lines do not wait for it, so the token
                // is cleared right away.
                activity.homeViewModel.removePush { }
                val editBase = MMKV.mmkvWithID("base")
                // Token becomes empty and gold is stored as the string "0", matching how these
                // keys are written.
                editBase?.encode("token", "")
                editBase?.encode("gold", "0")
                val editHome = MMKV.mmkvWithID("home")
                // With an empty string stored, the next onCreate sees an empty mainInfoStr and
                // skips parsing.
                editHome?.encode("home_main_info", "")
                val intent = Intent(activity, GuideActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes every activity in the task, so Back cannot
                // return to a screen of the signed-out session.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
