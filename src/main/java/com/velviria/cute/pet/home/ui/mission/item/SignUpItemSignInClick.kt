/*
 * A (View) -> Unit handler bound to one SignModel at construction, so each bound entry needs its
 * own instance.
 */
package com.velviria.cute.pet.home.ui.mission.item

import android.view.View
import app.home.mission.item.SignUpItem
import com.velviria.cute.pet.home.model.SignModel

/**
 * Click handler that hands the bound sign entry's description to the item's callback.
 */
class SignUpItemSignInClick(private val owner: SignUpItem, private val item: SignModel) :
    (View) -> Unit {
    /**
     * Only the entry's description string is forwarded, not the whole sign entry.
     */
    override fun invoke(p1: View) {
        // callback is read from the owner at click time, not when the handler was made.
        owner.callback.invoke(item.desc)
    }
}
