/*
 * Serves as the handler for a scene purchase response. On each response it builds a
 * ShopBuyStateDialog on the item's activity, attaches a default PopupInfo and shows it. Nothing is
 * kept between calls, so every invocation opens a new dialog.
 */
package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopSceneItem
import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.base.R.id.checkResponseOptionally
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.BuyGoodsModel
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyStateDialog
import com.lxj.xpopup.core.PopupInfo

/**
 * Shows the result of buying a scene.
 */
class ShopSceneItemBuyCallback(
    private val shopSceneItem: ShopSceneItem,
) : (BaseResp<BuyGoodsModel>) -> Unit {
    /**
     * A result dialog is shown for every response, success or failure.
     * checkResponseOptionally(false) supplies the outcome, and msg and code are passed through as
     * returned.
     */
    override fun invoke(it: BaseResp<BuyGoodsModel>) {
        shopSceneItem.activity.run {
            val popupInfo = PopupInfo()
            val popupView: BasePopupView = ShopBuyStateDialog(
                shopSceneItem.activity,
                checkResponseOptionally(it, false),
                it.msg,
                null,
                false,
                it.code
            )
            // The popup is constructed directly, not through an XPopup builder, so a PopupInfo is
            // set by hand before show().
            popupView.popupInfo = popupInfo
            popupView.show()

        }
    }
}
