/*
 * Handles an order-verification response for GoldChargeActivity as a function object. It always
 * closes the loading dialog. On success, it shows a toast, writes the refreshed coin balance to
 * MMKV and the screen, and broadcasts update_gold_action locally.
 */
package com.velviria.cute.pet.home.ui.gold.activity

import android.content.Intent
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.R.id.showToastDefault
import com.tencent.mmkv.MMKV

class VerifyOrderCallback(val activity: GoldChargeActivity) : (BaseResp<Any>) -> Unit {
    override operator fun invoke(it: BaseResp<Any>) {
        activity.dismissLoadingDialog()
        if (checkResponseShowingError(it)) {
            showToastDefault(activity, activity.getString(R.string.home_gold_pay_success))
            activity.viewModel.getGold {
                if (checkResponseShowingError(it)) {
                    MMKV.mmkvWithID("base")?.encode("gold", it.data!!.cat_coin.toString())
                    activity.findViewById<TextView>(R.id.tv_currentGold).text =
                            MMKV.mmkvWithID("base")?.decodeString("gold", "0")!!
                }
            }
            //更新金币
            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("update_gold_action"))
        }
    }
}
