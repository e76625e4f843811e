/*
 * Passes holder.layoutPosition, read when the tap happens, to the adapter's callback; the body is
 * the same as GoldPayWayItemClickListener's.
 */
package com.velviria.cute.pet.home.ui.gold.item

import android.view.View
import com.velviria.cute.pet.base.view.rv.RViewHolder
import home.ui.gold.adapters.GoldPayWayAdapter

class GoldPayWayItemTapListener(
    val adapter: GoldPayWayAdapter,
    val holder: RViewHolder
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        adapter.callback.invoke(holder.layoutPosition)
    }
}
