/*
 * Handles a click on a food item's buy button by opening ShopBuyEatDialog for that item, with
 * false as its third argument. The clicked View is not used.
 */
package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopEatItem
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyEatDialog
import com.lxj.xpopup.core.PopupInfo

/**
 * Opens the buy dialog for a food item.
 */
class ShopEatItemBuyDialogClick(
    private val shopEatItem: ShopEatItem,
    private val item: ShopModel,

    ) : (View) -> Unit {
    override fun invoke(p1: View) {
        shopEatItem.activity.run {
            // Unlike ShopEatItemBuyAndUseAction, this leaves both dismiss flags unchanged.
            val popupInfo = PopupInfo()
            val popupView: BasePopupView = ShopBuyEatDialog(shopEatItem.activity,item,false)
            popupView.popupInfo = popupInfo
            popupView.show()
        }
    }
}
