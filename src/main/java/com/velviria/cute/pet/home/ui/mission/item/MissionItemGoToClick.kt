/*
 * A function object usable wherever a (View) -> Unit click handler is expected. The mission is
 * fixed at construction, so each bound row needs its own instance.
 */
package com.velviria.cute.pet.home.ui.mission.item

import android.view.View
import app.home.mission.item.MissionItem
import com.velviria.cute.pet.home.model.MissionModel

/**
 * Click handler that hands the bound mission to the item's [MissionItem.goTo] callback.
 */
class MissionItemGoToClick(private val owner: MissionItem, private val item: MissionModel) :
    (View) -> Unit {
    /**
     * The clicked view is ignored; only the mission captured at bind time is passed on.
     */
    override fun invoke(p1: View) {
        // goTo is read from the owner at click time, not when the handler was made.
        owner.goTo.invoke(item)
    }
}
