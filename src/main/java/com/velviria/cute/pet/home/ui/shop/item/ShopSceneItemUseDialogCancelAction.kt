package com.velviria.cute.pet.home.ui.shop.item

/**
 * Cancel action of the use dialog; does nothing.
 */
object ShopSceneItemUseDialogCancelAction : ()->Unit {
    /**
     * Empty, so cancelling the use dialog leaves the scene unchanged.
     */
    override fun invoke() {
    }
}
