package com.velviria.cute.pet.home.ui.guide

import android.view.Gravity
import android.app.Activity
import android.content.Intent
import android.view.View
import com.app.hubert.guide.model.HighLight
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.shop.activity.ShopActivity
import d.c.a.a.a.c_2
import d.c.a.a.c.b_2
import d.c.a.a.c.d_2

/**
 * Builds and starts a guide over view that highlights it as a circle with the values 20 and 10,
 * using the guide_shop layout placed at Gravity.RIGHT with 10. The b_2 from apply becomes this
 * inside run and goes to page.a. Its click listener opens ShopActivity with IS_GUIDE set to true
 * and then calls a() on the object that builder.a() returned into guide.
 */
class ShowGuideShopAction(val activity: Activity, val view: View) : Function0<Unit> {
    override fun invoke() {
        // guide is declared before it is assigned so the click lambda can capture it. The lambda
        // reads it when clicked, and ?. skips a() if it is still null.
        var guide: c_2? = null
        guide = b_2()
            .apply {
                a = View.OnClickListener {

                    activity.startActivity(
                        Intent(
                            activity,
                            ShopActivity::class.java
                        ).apply {
                            // IS_GUIDE is true only when ShopActivity is launched from this guide
                            // step.
                            this.putExtra("IS_GUIDE", true)
                        }
                    )
                    // ShopActivity is started first, and only then is guide?.a() called.
                    guide?.a()
                }
                b = d_2(R.layout.guide_shop, Gravity.RIGHT, 10)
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
