/*
 * Handles a click on an owned scene's use button by showing a CommonDialog with a fixed message
 * and, unlike the buy confirmation, no price. Its two actions are
 * ShopSceneItemUseDialogCancelAction, which does nothing, and ShopSceneItemUseConfirmAction, which
 * calls viewModel.useGoods with the item id and shows the result through ShopSceneItemUseCallback.
 */
package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopSceneItem
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.base.view.CommonDialog
import com.velviria.cute.pet.home.model.ShopModel
import com.lxj.xpopup.core.PopupInfo
import com.velviria.cute.pet.home.R

/**
 * Asks for confirmation before using an owned scene.
 */
class ShopSceneItemUseClick(
    private val shopSceneItem: ShopSceneItem,
    private val item: ShopModel,
) :
    (View) -> Unit {
    override fun invoke(view: View) {
        val popupInfo = PopupInfo()
        val popupView: BasePopupView = shopSceneItem.activity.run {
            CommonDialog(this,
                getString(R.string.home_focus_tip),
                getString(R.string.home_shop_buy_and_use2),
                getString(R.string.home_shop_buy_left),
                getString(R.string.home_shop_buy_right2),
                ShopSceneItemUseDialogCancelAction,
                ShopSceneItemUseConfirmAction(shopSceneItem,item)
            )
        }
        popupView.popupInfo = popupInfo
        popupView.show()
    }
}
