/*
 * Builds and starts a guide over view that highlights it as a circle with the values 20 and 10,
 * using the guide_focus layout placed at Gravity.LEFT with 10. The b_2 built in apply becomes this
 * inside run and is handed to page.a. Its click listener opens FocusSettingActivity and then calls
 * a() on the object that builder.a() returned and that guide holds.
 */
package com.velviria.cute.pet.home.ui.guide

import android.view.Gravity
import android.app.Activity
import android.content.Intent
import android.view.View
import com.app.hubert.guide.model.HighLight
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity
import d.c.a.a.a.c_2
import d.c.a.a.c.b_2
import d.c.a.a.c.d_2

class ShowGuideFocusAction(val activity: Activity, val view: View) : Function0<Unit> {
    override fun invoke() {
        // guide is declared before it gets a value so the click lambda can capture it. The lambda
        // reads it at click time, and the ?. skips the call while it is still null.
        var guide: c_2? = null
        guide = b_2()
            .apply {
                a = View.OnClickListener {

                    activity.startActivity(
                        Intent(
                            activity,
                            FocusSettingActivity::class.java
                        )
                    )
                    // FocusSettingActivity is started before guide?.a() runs.
                    guide?.a()
                }
                b = d_2(R.layout.guide_focus, Gravity.LEFT, 10)
            }
            .run {
                val builder = d.c.a.a.a.a(activity)
                builder.b = "focusIcon"
                builder.c = true
                val page = d.c.a.a.c.a()
                page.b = false
                page.a(
                    view,
                    HighLight.Shape.CIRCLE,
                    20,
                    10,
                    this
                )
                builder.d.add(page)
                builder.a()
            }
    }
}
