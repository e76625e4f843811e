/*
 * Runs viewModel.useGoods for the item's id. Unlike the buy action it passes no pet id, and
 * ShopSceneItemUseCallback shows the result.
 */
package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopSceneItem
import com.velviria.cute.pet.home.model.ShopModel

/**
 * Uses an owned scene.
 */
class ShopSceneItemUseConfirmAction(
    private val shopSceneItem: ShopSceneItem,
    private val item: ShopModel,
) : () -> Unit {
    override fun invoke() {
        shopSceneItem.run {
            viewModel.useGoods(item.id, ShopSceneItemUseCallback(this))
        }
    }

}
