/*
 * A click handler that passes its fixed GoldChargeModel to the adapter's callback and ignores
 * which view was clicked.
 */
package com.velviria.cute.pet.home.ui.gold.item

import android.view.View
import com.velviria.cute.pet.home.model.GoldChargeModel
import home.ui.gold.adapters.GoldChargeAdapter

class GoldChargeItemClickListener(
    val adapter: GoldChargeAdapter,
    val item: GoldChargeModel
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        adapter.callback.invoke(item)
    }
}
