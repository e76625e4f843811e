/*
 * Center popup that sums up the user and their first pet, with links to settings and feedback and
 * a rename action. onCreate first fills the views from HomeCache, then asks for fresh data and
 * fills them again when the response passes checkResponseShowingError. setInfo shows the badge
 * icon, and a local broadcast with action update_info_action hides it. The receiver is registered
 * in onCreate and unregistered in onDismiss, so the two must stay paired. A successful rename sets
 * the name here and sends that same broadcast so the home screen refreshes.
 */
package com.velviria.cute.pet.home.ui.mine.dialog

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cache.home.HomeCache
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.PetInfoModel
import com.velviria.cute.pet.home.ui.mine.activity.FeedbackActivity
import com.velviria.cute.pet.home.ui.mine.activity.SettingActivity
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV
import com.lxj.xpopup.core.PopupInfo
import common.lib.base.util.DisplayUtils
import kotlin.math.roundToInt

class MineDialog(context: Activity) : CenterPopupView(context) {

    val activity: Activity = context
    /**
     * Serves rename requests; onCreate builds a separate HomeViewModel for the data refresh.
     */
    private val homeViewModel = HomeViewModel()

    private val bindReceiver = BindBroadcastReceiver()

    /**
     * Any broadcast with update_info_action hides the badge, including the one this dialog sends
     * after a rename.
     */
    inner class BindBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                findViewById<ImageView>(R.id.mineDialogBadgeIv).visibility = View.GONE
            }
        }
    }

    /**
     * The badge always shows when no mobile is bound. With a bound mobile it follows the
     * home_have_update flag in the home MMKV store, and stays hidden when that flag is unset.
     */
    private fun setInfo(model: DataInfoModel) {
        if (model.user_info.is_bind_mobile) {
            //是否更新
            findViewById<ImageView>(R.id.mineDialogBadgeIv).visibility = if (MMKV.mmkvWithID("home")?.decodeBool("home_have_update", false)!!) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.mineDialogBadgeIv).visibility = View.VISIBLE
        }
    }

    private fun setPetInfo(model: PetInfoModel?) {
        // A null pet, for example when nothing is cached yet, leaves the views at their layout
        // defaults until the network refresh supplies one.
        if (null == model) {
            return
        }
        findViewById<TextView>(R.id.mineDialogNameTv).text = model.pet_name
        findViewById<TextView>(R.id.mineDialogLevelTv).text = activity.getString(R.string.str_pet_lv, model.level, model.level_name)
        // Converting to Double avoids integer division: pet_value 30 of level_max_pet_value 120
        // gives 30.0 / 120 * 100 = 25.0, rounded to 25, whereas 30 / 120 in Int would be 0.
        findViewById<ProgressBar>(R.id.mineDialogValuePb).progress = (model.pet_value.toDouble() / model.level_max_pet_value * 100).roundToInt()
        findViewById<TextView>(R.id.mineDialogValueTv).text = activity.getString(R.string.str_pet_lv_progress, model.pet_value, model.level_max_pet_value)

        // Each call replaces this listener, so after the refresh the rename uses the latest
        // model's id and name.
        findViewById<TextView>(R.id.mineDialogChangeTv).setClickListener {
            val popupInfo = PopupInfo()
            val popupView: BasePopupView = ChangeNameDialog(activity, model.pet_name) { name ->
                homeViewModel.changeName(model.id, name) {
                    // 网络请求成功
                    if (checkResponseShowingError(it)) {
                        findViewById<TextView>(R.id.mineDialogNameTv).text = name
                        //更新首页宠物昵称
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("update_info_action"))
                    }
                }
            }
            popupView.popupInfo = popupInfo
            popupView.show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_mine
    }

    override fun getMaxWidth(): Int {
        // Caps the popup at 95% of the screen width; a screen 1080 px wide gives 1026.
        return (DisplayUtils.getScreenWidth(activity) * 0.95f).toInt()
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.mineDialogCloseIv).setClickListener { dismiss() }
        findViewById<TextView>(R.id.mineDialogSettingTv).setClickListener {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
        findViewById<TextView>(R.id.mineDialogSuggestTv).setClickListener {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }

        HomeCache.getHomeInfo()?.let { setInfo(it) }
        setPetInfo(HomeCache.getPetInfo())

        // Cached data is shown first so the popup is not empty while this request runs; only the
        // first pet in the list is displayed.
        HomeViewModel().getDataInfo {
            if (checkResponseShowingError(it)) {
                it.data?.let { info ->
                    //更新用户信息
                    setInfo(info)
                    //更新宠物信息
                    if (info.user_pet_info_list.isNotEmpty()) {
                        setPetInfo(info.user_pet_info_list[0])
                    }
                }
            }
        }

        LocalBroadcastManager.getInstance(activity).registerReceiver(bindReceiver, IntentFilter().apply {
            addAction("update_info_action")
        })
    }

    override fun onDismiss() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(bindReceiver)
    }
}
