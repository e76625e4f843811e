package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopSceneItem
import com.velviria.cute.pet.home.model.PetInfoModel
import com.velviria.cute.pet.home.model.ShopModel

/**
 * Buys a scene for the given pet.
 */
class ShopSceneItemBuyConfirmAction(
    private val shopSceneItem: ShopSceneItem,
    private val item: ShopModel,
    private val petInfo: PetInfoModel,
) : () -> Unit {
    /**
     * Passes 0 as buyGoods' third argument. Success or failure then goes to
     * ShopSceneItemBuyCallback.
     */
    override fun invoke() {
        shopSceneItem.run {
            viewModel.buyGoods(
                item.id,
                petInfo.id,
                0,
                ShopSceneItemBuyCallback(this)
            )
        }
    }

}
