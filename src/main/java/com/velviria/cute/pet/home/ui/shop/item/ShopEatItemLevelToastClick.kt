package com.velviria.cute.pet.home.ui.shop.item

import app.ui.shop.item.ShopEatItem
import android.view.View
import com.velviria.cute.pet.base.R.id.showToast
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.R

/**
 * Tells the user that their level is too low for this item.
 */
class ShopEatItemLevelToastClick(private val shopEatItem: ShopEatItem,private val item: ShopModel) :
    (View) -> Unit {
    /**
     * Only shows a toast; the view argument is ignored, and nothing is bought or changed.
     */
    override fun invoke(view: View) {
        // level-not-enough message, formatted with the item's level
        showToast(shopEatItem.activity, shopEatItem.activity.getString(R.string.home_shop_level_limit, item.level))
    }
}
