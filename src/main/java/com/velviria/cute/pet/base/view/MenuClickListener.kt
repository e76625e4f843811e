/*
 * Adapts a no-argument callback into a View click handler and ignores the clicked view.
 */
package com.velviria.cute.pet.base.view

import android.view.View

class MenuClickListener (val callback: () -> Unit) : (View) -> Unit {
    override fun invoke(v: View) {
        callback.invoke()
    }
}
