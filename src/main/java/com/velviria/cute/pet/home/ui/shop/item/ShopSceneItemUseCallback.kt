package com.velviria.cute.pet.home.ui.shop.item

import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyStateDialog
import d.j.b.d.c_2

/**
 * Shows the result of using a scene.
 */
class ShopSceneItemUseCallback(
    private val shopSceneItem: ShopSceneItem,
) : (BaseResp<Any>) -> Unit {
    /**
     * Shown for success and failure alike. Unlike the buy callback, it passes true and does not
     * pass the response code.
     */
    override fun invoke(it: BaseResp<Any>) {
        shopSceneItem.activity.run {
            val popupInfo = c_2()
            val popupView: BasePopupView = ShopBuyStateDialog(
                this,
                it.checkResponseOptionally(false),
                it.msg,
                null,
                true
            )
            popupView.a_4 = popupInfo
            popupView.n()

        }
    }
}
