/*
 * Shows the user's coin balance and a three-column grid of charge options, and starts a payment
 * when an option is picked. The balance is first shown from the "base" MMKV store, then refreshed
 * by getGold and written back to that store. Picking an option opens GoldChargeDialog, and the
 * chosen pay method decides how the reCharge response is used: "wx" opens the returned pay URL in
 * another app, and "alipay" runs PayRunnable on a background thread. After a WeChat payment,
 * onResume schedules GoldOrderVerifyTask one second later, and after an Alipay success the
 * callback schedules it the same way.
 */
package com.velviria.cute.pet.home.ui.gold.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.XPopup
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import app.pay.AlipayHelper
import app.pay.PayRunnable
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.view.BaseListView
import com.velviria.cute.pet.home.model.GoldChargeModel
import home.ui.gold.adapters.GoldChargeAdapter
import home.ui.gold.callbacks.GoldOrderVerifyTask
import home.ui.gold.callbacks.GoldProtocolSpan
import com.velviria.cute.pet.home.ui.gold.dialog.GoldChargeDialog
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV

class GoldChargeActivity : BaseActivity() {

    companion object {
        const val INITIAL_FLAG = 0
    }

    /**
     * Set just before leaving for the WeChat pay URL, then read and cleared in onResume, so
     * verification runs once per launch.
     */
    private var waitingForPay = false
    /**
     * Overwritten on each successful reCharge response, whichever pay method was chosen.
     */
    var outTradeNo: String? = ""

    /**
     * Not private because VerifyOrderCallback calls getGold through it.
     */
    val viewModel by viewModels<HomeViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_gold)
        findViewById<ImageView>(R.id.goldChargeBackIv).setClickListener {
            onBackPressed()
        }

        // Shows the cached balance at once and falls back to "0" when the key is absent. The !!
        // requires mmkvWithID to return a store.
        val currentGold = MMKV.mmkvWithID("base")?.decodeString("gold", "0")!!
        findViewById<TextView>(R.id.tv_currentGold).text = currentGold

        findViewById<TextView>(R.id.tv_hint).append(
            SpannableString(
                    getString(R.string.home_gold_hint)
            )
        )
        // Appended after the plain hint, so only this tail of tv_hint becomes tappable.
        val goldProtocol = SpannableString(getString(R.string.home_gold_protocol))
        // The span runs from 0 to the string's length, so the whole protocol text is one click
        // target.
        goldProtocol.setSpan(
                GoldProtocolSpan(this), 0, goldProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_hint).append(goldProtocol)
        // Without LinkMovementMethod, the click span would not receive taps.
        findViewById<TextView>(R.id.tv_hint).movementMethod = LinkMovementMethod.getInstance()

        findViewById<BaseListView>(R.id.base_listView).apply {
            // Pull-to-refresh and load-more are off because the list is loaded once, by
            // getGoldChargeList below.
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadMore(false)
            recyclerView.layoutManager = GridLayoutManager(this@GoldChargeActivity, 3)
            adapter.run {
                register(
                    GoldChargeModel::class.java,
                    GoldChargeAdapter(this@GoldChargeActivity) { model ->
                        XPopup.Builder(this@GoldChargeActivity).asCustom(
                            GoldChargeDialog(this@GoldChargeActivity, model, { payMethod ->
                                showLoadingDialog()
                                viewModel.reCharge({
                                    dismissLoadingDialog()
                                    //跳转微信支付界面
                                    if (checkResponseShowingError(it)) {
                                        // Stored before the branch, so an unrecognised pay method
                                        // still records the trade number but starts no payment.
                                        outTradeNo = it.data!!.out_trade_no
                                        if (payMethod == "wx") {
                                            val payUrl = it.data!!.pay_url
                                            // Must be set before startActivity, because returning
                                            // from the pay app triggers onResume, which checks
                                            // this flag.
                                            waitingForPay = true
                                            val intent = Intent(Intent.ACTION_VIEW)
                                            intent.data = Uri.parse(payUrl)
                                            // NEW_TASK lets the pay URL open in whatever app
                                            // handles it, outside this activity's task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        } else if (payMethod == "alipay") {
                                            val orderInfo = it.data!!.alipay_parameters
                                            // The callback is assigned before the pay thread
                                            // starts, so it is already in place when a result
                                            // comes back.
                                            AlipayHelper.callback = object : AlipayHelper.PayCallback {
                                                override fun onSuccess() {
                                                    showLoadingDialog()
                                                    // The one-second delay gives the payment time to
                                                    // settle before GoldOrderVerifyTask checks the
                                                    // order.
                                                    Handler(Looper.getMainLooper()).postDelayed(
                                                            GoldOrderVerifyTask(this@GoldChargeActivity),
                                                            1000
                                                    )
                                                }

                                                override fun onFailure() {
                                                    //支付失败
                                                }

                                                override fun onCancel() {
                                                    //支付取消
                                                }
                                            }
                                            // PayRunnable runs on its own thread, not the main
                                            // thread.
                                            Thread(PayRunnable(this@GoldChargeActivity, orderInfo)).start()
                                        }
                                    }
                                }, model.id)
                            })
                        ).show()
                    }
                )
            }
            // The loading state stays until getGoldChargeList replies.
            statusView.showLoading()
        }

        viewModel.getGold {
            if (checkResponseShowingError(it)) {
                // The balance is stored as a string so it can be read back with the same
                // decodeString call used at startup.
                MMKV.mmkvWithID("base")?.encode("gold", it.data!!.cat_coin.toString())
                findViewById<TextView>(R.id.tv_currentGold).text =
                        MMKV.mmkvWithID("base")?.decodeString("gold", "0")!!
            }
        }
        viewModel.getGoldChargeList {
            // showContent runs before the error check, so the loading view clears even when the
            // request fails.
            findViewById<BaseListView>(R.id.base_listView).statusView.showContent()
            if (checkResponseShowingError(it)) {
                findViewById<BaseListView>(R.id.base_listView).setData(it.data!!.list)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on first start, when the flag is still false, so verification only
        // follows a WeChat launch.
        if (waitingForPay) {
            waitingForPay = false
            showLoadingDialog()
            Handler(Looper.getMainLooper()).postDelayed(
                    GoldOrderVerifyTask(this@GoldChargeActivity),
                    1000
            )
        }
    }
}
