package com.velviria.cute.pet.home.ui.shop.item

/**
 * Cancel action of the buy dialog; does nothing.
 */
object ShopSceneItemBuyDialogCancelAction : ()->Unit {
    /**
     * Empty, so cancelling the buy dialog neither buys nor charges anything.
     */
    override fun invoke() {
    }
}
