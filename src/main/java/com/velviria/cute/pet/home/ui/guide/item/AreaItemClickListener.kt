/*
 * A click handler that ignores the clicked view and passes its bound AreaModel to the owning
 * AreaItem's callback.
 */
package com.velviria.cute.pet.home.ui.guide.item

import android.view.View
import app.home.guide.item.AreaItem

import com.velviria.cute.pet.home.model.AreaModel

class AreaItemClickListener(private val owner: AreaItem, private val model: AreaModel) : (View) -> Unit{

    override fun invoke(view: View) {
        owner.callback(model)
    }

}
