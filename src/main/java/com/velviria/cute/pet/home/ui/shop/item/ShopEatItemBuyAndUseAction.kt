package com.velviria.cute.pet.home.ui.shop.item

import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyEatDialog
import d.j.b.d.c_2

/**
 * Opens the buy-and-use dialog for a food item.
 */
class ShopEatItemBuyAndUseAction(
    private val shopEatItem: ShopEatItem,
    private val item: ShopModel,
) :
    () -> Unit {
    /**
     * Unlike ShopEatItemBuyDialogClick, this passes true to ShopBuyEatDialog and sets two fields
     * of c_2 first. It takes no View, so it can run outside a click.
     */
    override fun invoke() {
        shopEatItem.activity.run {
            val popupInfo = c_2().apply {
                a = false
                b = false
            }
            val popupView: BasePopupView = ShopBuyEatDialog(
                shopEatItem.activity, item, true
            )
            popupView.a_4 = popupInfo
            popupView.n()
        }
    }
}
