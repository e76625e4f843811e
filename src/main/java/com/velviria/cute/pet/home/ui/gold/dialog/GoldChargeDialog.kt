/*
 * A bottom popup that shows a charge price and lets the user pick one of two pay ways, then passes
 * the chosen way's code string to callback when confirmed. onCreate fills in the price and fills
 * the list with "wx" and "alipay", with "wx" pre-selected. It registers an adapter whose index
 * callback keeps exactly one row selected and records that row in the local payWayModel. The
 * confirm button reads payWayModel.
 */
package com.velviria.cute.pet.home.ui.gold.dialog

import android.app.Activity
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.view.BaseListView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.model.GoldChargeModel
import com.velviria.cute.pet.home.model.GoldPayWayModel
import home.ui.gold.adapters.GoldPayWayAdapter

class GoldChargeDialog(val context: Activity,  val chargeModel: GoldChargeModel, val callback: (String) -> Unit) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.gold_charge
    }

    override fun onCreate() {
        // pay way currently picked in the list, handed to the callback on confirm
        var payWayModel: GoldPayWayModel? = null
        findViewById<TextView>(R.id.tvPrice).text = "￥${chargeModel.price}"
        // Both pull-to-refresh and load-more are switched off because the list only ever holds the
        // two entries built below.
        findViewById<BaseListView>(R.id.blv).refreshLayout.setEnableLoadMore(false)
        findViewById<BaseListView>(R.id.blv).refreshLayout.setEnableRefresh(false)
        // index is the tapped row's position. Every item is cleared before the tapped one is
        // marked, so a second tap moves the selection instead of adding to it.
        findViewById<BaseListView>(R.id.blv).adapter.register(GoldPayWayModel::class.java, GoldPayWayAdapter(context) { index ->
            (findViewById<BaseListView>(R.id.blv).items as ArrayList<GoldPayWayModel>).forEach {
                it.isSelect = false
            }
            (findViewById<BaseListView>(R.id.blv).items[index] as GoldPayWayModel).isSelect = true
            findViewById<BaseListView>(R.id.blv).adapter.notifyDataSetChanged()
            payWayModel = findViewById<BaseListView>(R.id.blv).items[index] as GoldPayWayModel
        })
        val datas = ArrayList<GoldPayWayModel>()
        val wxPayWay = GoldPayWayModel("wx", context.getString(R.string.home_gold_pay_way_wx), R.drawable.wx, true)
        datas.add(wxPayWay)
        datas.add(GoldPayWayModel("alipay", context.getString(R.string.home_gold_pay_way_zhifubao), R.drawable.alipay, false))
        // Seeding payWayModel here makes a confirm with no tap pass "wx", which matches the row
        // built with isSelect true.
        payWayModel = wxPayWay
        findViewById<BaseListView>(R.id.blv).setData(datas)
        findViewById<TextView>(R.id.goldChargeDialogBtn).setClickListener {
            // The popup is dismissed before callback runs.
            dismiss()
            callback.invoke(payWayModel!!.way)
        }
    }
}
