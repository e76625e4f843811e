/*
 * Handles a click on a scene's buy button by showing a CommonDialog that states the item's
 * cat_coin cost. The dialog gets two actions: ShopSceneItemBuyDialogCancelAction, which does
 * nothing, and ShopSceneItemBuyConfirmAction, which calls viewModel.buyGoods with the item id, the
 * pet id and 0, and hands the result to ShopSceneItemBuyCallback.
 */
package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopSceneItem
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.base.view.CommonDialog
import com.velviria.cute.pet.home.model.PetInfoModel
import com.velviria.cute.pet.home.model.ShopModel
import com.lxj.xpopup.core.PopupInfo
import com.velviria.cute.pet.home.R

/**
 * Asks for confirmation of the coin cost before buying a scene.
 */
class ShopSceneItemBuyClick(
    private val shopSceneItem: ShopSceneItem,
    private val item: ShopModel,
    private val petInfo: PetInfoModel,

    ) : (View) -> Unit {
    override fun invoke(view: View) {
        val popupInfo = PopupInfo()
        val popupView: BasePopupView = shopSceneItem.activity.run {
            // Running on the activity gives getString its Context, and the cost text is formatted
            // with item.cat_coin.
            CommonDialog(this,
                getString(R.string.home_focus_tip),
                getString(R.string.home_shop_buy_cost, item.cat_coin),
                getString(R.string.home_shop_buy_left),
                getString(R.string.home_shop_buy_right1),
                ShopSceneItemBuyDialogCancelAction,
                ShopSceneItemBuyConfirmAction(shopSceneItem,item,petInfo)
            )
        }
        popupView.popupInfo = popupInfo
        popupView.show()
    }
}
