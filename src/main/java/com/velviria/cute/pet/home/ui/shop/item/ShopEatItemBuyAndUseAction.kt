package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopEatItem
import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyEatDialog
import com.lxj.xpopup.core.PopupInfo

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
     * of PopupInfo first. It takes no View, so it can run outside a click.
     */
    override fun invoke() {
        shopEatItem.activity.run {
            val popupInfo = PopupInfo().apply {
                isDismissOnBackPressed = false
                isDismissOnTouchOutside = false
            }
            val popupView: BasePopupView = ShopBuyEatDialog(
                shopEatItem.activity, item, true
            )
            popupView.popupInfo = popupInfo
            popupView.show()
        }
    }
}
