package com.velviria.cute.pet.home.ui.mission.item

import android.view.View

/**
 * Click handler that does nothing.
 */
object SignUpItemNoOpClick : (View) -> Unit {
    /**
     * A stateless singleton, so one instance serves as a no-effect click target.
     */
    override fun invoke(p1: View) {}
}
