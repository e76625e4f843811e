/*
 * Shows a bottom sheet of areas built from two string arrays, the names and their codes, and flags
 * the row whose code equals default. A tap returns that row's code. Refresh and load-more are
 * switched off because the list is fixed.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.view.BaseListView
import com.velviria.cute.pet.home.model.AreaModel
import app.home.guide.item.AreaItem

class AreaDialog(context: Context, val default: String, val callback: (String) -> Unit) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_area

    override fun onCreate() {
        findViewById<BaseListView>(R.id.listView).refreshLayout.setEnableLoadMore(false)
        findViewById<BaseListView>(R.id.listView).refreshLayout.setEnableRefresh(false)
        // A tapped row hands its num to callback before dismiss() is called.
        findViewById<BaseListView>(R.id.listView).adapter.register(AreaModel::class.java, AreaItem {
            callback(it.num)
            dismiss()
        })

        val names = context.resources.getStringArray(R.array.login_country_array)
        val nums = context.resources.getStringArray(R.array.login_country_show_array)
        val data = arrayListOf<AreaModel>()
        // nums must hold at least as many entries as names. If several codes equal default, each
        // of those rows is flagged.
        names.indices.forEach {
            data.add(AreaModel(names[it], nums[it], default == nums[it]))
        }
        findViewById<BaseListView>(R.id.listView).setData(data)
    }
}
