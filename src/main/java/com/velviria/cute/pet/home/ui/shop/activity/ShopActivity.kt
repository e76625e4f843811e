/*
 * Runs the shop screen, which holds two ShopFragment pages in a ViewPager2 with "type" arguments 1
 * and 2. Swiping between pages is turned off, so the RadioGroup's ShopTabListener, which is given
 * this activity, is what changes the page. The header shows the gold balance from the "base" MMKV
 * store. It is re-read on every resume, so a value changed in GoldChargeActivity shows when the
 * user comes back.
 */
package com.velviria.cute.pet.home.ui.shop.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.base.BaseViewPagerAdapter
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity
import com.velviria.cute.pet.home.ui.shop.fragment.ShopFragment
import com.tencent.mmkv.MMKV
import ui.shop.listener.ShopTabListener

class ShopActivity : BaseActivity() {
    var isGuide = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_shop)
        // Defaults to false when the launching intent has no IS_GUIDE extra.
        isGuide = intent.getBooleanExtra("IS_GUIDE", false)
        findViewById<ImageView>(R.id.homeShopBackIv).setClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.homeShopGoldTv).setClickListener {
            startActivity(Intent(this, GoldChargeActivity::class.java))
        }
        // Page order matters: page 0 is type 1 and page 1 is type 2.
        findViewById<ViewPager2>(R.id.shopVp2).run {
            adapter = (BaseViewPagerAdapter(
                this@ShopActivity, ArrayList<Fragment>().apply {
                    add(ShopFragment().apply {
                        arguments = Bundle().apply {
                            putInt("type", 1)
                        }
                    })
                    add(ShopFragment().apply {
                        arguments = Bundle().apply {
                            putInt("type", 2)
                        }
                    })
                }
            ))
            // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does
            // not rebuild them.
            offscreenPageLimit = 2
            isUserInputEnabled = false
        }
        findViewById<RadioGroup>(R.id.shopTypeRg).setOnCheckedChangeListener(ShopTabListener(this))
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.homeShopGoldTv).run {
            // Falls back to "0" when no gold key is stored; the !! throws if decodeString still
            // returns null.
            text = MMKV.mmkvWithID("base")?.decodeString("gold", "0")!!
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
