package com.velviria.cute.pet.home.ui.shop.item

import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.BuyGoodsModel
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyStateDialog
import d.j.b.d.c_2

/**
 * Shows the result of buying a scene.
 */
class ShopSceneItemBuyAndUseCallback(
    private val shopSceneItem: ShopSceneItem,
) : (BaseResp<BuyGoodsModel>) -> Unit {
    /**
     * A result dialog is shown for every response, success or failure.
     * checkResponseOptionally(false) supplies the outcome, and msg and code are passed through as
     * returned.
     */
    override fun invoke(it: BaseResp<BuyGoodsModel>) {
        shopSceneItem.activity.run {
            val popupInfo = c_2()
            val popupView: BasePopupView = ShopBuyStateDialog(
                shopSceneItem.activity,
                it.checkResponseOptionally(false),
                it.msg,
                null,
                false,
                it.code
            )
            popupView.a_4 = popupInfo
            popupView.n()

        }
    }
}
