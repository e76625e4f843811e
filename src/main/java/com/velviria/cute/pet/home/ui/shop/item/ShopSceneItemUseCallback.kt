/*
 * Serves as the callback that ShopSceneItemUseConfirmAction passes to viewModel.useGoods. For each
 * BaseResp it gets, it shows a ShopBuyStateDialog on the scene's activity, built from the result
 * of checkResponseOptionally and the response's msg.
 */
package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopSceneItem
import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.base.R.id.checkResponseOptionally
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyStateDialog
import com.lxj.xpopup.core.PopupInfo

/**
 * Shows the result of using a scene.
 */
class ShopSceneItemUseCallback(
    private val shopSceneItem: ShopSceneItem,
) : (BaseResp<Any>) -> Unit {
    override fun invoke(it: BaseResp<Any>) {
        shopSceneItem.activity.run {
            val popupInfo = PopupInfo()
            // The null, true and 200 are the same for every response; only the second and third
            // arguments vary with it.
            val popupView: BasePopupView = ShopBuyStateDialog(
                this,
                checkResponseOptionally(it, false),
                it.msg,
                null,
                true,
                200
            )
            popupView.popupInfo = popupInfo
            popupView.show()

        }
    }
}
