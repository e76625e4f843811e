/*
 * Shows a shop category as fixed pages of six items, flipped with left and right arrows. initData
 * reads the category type from the arguments, then lazyLoad fetches the list through
 * HomeViewModel, splits it into pages and gives each page to a ShopListFragment as JSON. The pages
 * go into a ViewPager2 whose swiping is turned off, so the arrow clicks and a local page index are
 * the only way to move. A page-change callback keeps the counter text and the arrow visibility in
 * step with the shown page.
 */
package com.velviria.cute.pet.home.ui.shop.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.holder.AppHolder
import com.google.gson.Gson
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.base.BaseFragment
import com.velviria.cute.pet.base.base.BaseViewPagerAdapter
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.ui.shop.activity.ShopActivity
import com.velviria.cute.pet.home.vm.HomeViewModel

class ShopFragment : BaseFragment() {

    private val viewModel: HomeViewModel by viewModels()

    /**
     * Category sent to getShopList and passed on to every page fragment; stays 1 unless the
     * arguments hold another value.
     */
    var type: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_shop
    }

    override fun initData() {
        type = arguments!!.getInt("type", 1)
    }

    override fun initView(view: View) {}

    override fun lazyLoad() {
        viewModel.getShopList(type) { data ->
            if (checkResponseShowingError(data)) {
                val dataList = data.data!!.list
                if (dataList.isNotEmpty()) {
                    // split the items into pages of 6
                    val pageCount = (dataList.size + 6 - 1) / 6
                    val page = ArrayList<List<ShopModel>>(pageCount)
                    for (i in 0 until pageCount) {
                        // Caps the last page at the list size so subList never runs past the end.
                        val end = minOf((i + 1) * 6, dataList.size)
                        page.add(dataList.subList(i * 6, end))
                    }
                    val fragmentList = ArrayList<Fragment>()
                    page.forEachIndexed { index, listModels ->
                        val isGuide = if (index == FIRST_INDEX) (activity as ShopActivity).isGuide else false
                        // Each page is turned into JSON so it can travel in the fragment's
                        // argument Bundle.
                        val json = Gson().toJson(listModels)
                        val fragment = ShopListFragment().apply {
                            arguments = Bundle().apply {
                                putInt("type", this@ShopFragment.type)
                                putString("list", json)
                                putBoolean("is_guide", isGuide)
                            }
                        }
                        fragmentList.add(fragment)
                    }
                    requireView().findViewById<ViewPager2>(R.id.vp2).adapter = BaseViewPagerAdapter(activity as BaseActivity, fragmentList)
                    requireView().findViewById<ViewPager2>(R.id.vp2).apply {
                        // Set from the item count, which is never below the page count, so every
                        // page fragment stays created.
                        offscreenPageLimit = dataList.size
                        // With swiping off, the page changes only through the arrow handlers,
                        // which keeps curIndex equal to the shown page.
                        isUserInputEnabled = false
                        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                requireView().findViewById<TextView>(R.id.tv_num).text = "${position + 1}/${fragmentList.size}"
                                // The left arrow is hidden on the first page and the right arrow
                                // on the last.
                                if (position == 0) {
                                    requireView().findViewById<ImageView>(R.id.shopListLeftIv).visibility = View.INVISIBLE
                                } else {
                                    requireView().findViewById<ImageView>(R.id.shopListLeftIv).visibility = View.VISIBLE
                                }
                                if (position == fragmentList.size - 1) {
                                    requireView().findViewById<ImageView>(R.id.shopListRightIv).visibility = View.INVISIBLE
                                } else {
                                    requireView().findViewById<ImageView>(R.id.shopListRightIv).visibility = View.VISIBLE
                                }
                            }
                        })
                    }
                    // For a single page this block is skipped, so the arrows and counter keep
                    // whatever the layout gives them.
                    if (fragmentList.size > 1) {
                        requireView().findViewById<ImageView>(R.id.shopListLeftIv).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.shopListRightIv).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_num).text = "1/${fragmentList.size}"
                    }
                    // Page index shared by both arrow handlers; it starts at 0, the page the
                    // adapter shows first.
                    var curIndex = 0
                    requireView().findViewById<View>(R.id.shopListLeftIv).setClickListener {
                        // At the first page a toast is shown instead of moving.
                        if (curIndex == 0) {
                            Toast.makeText(AppHolder.appContext, "不能再左了", Toast.LENGTH_SHORT).show()
                        } else {
                            curIndex -= 1
                            requireView().findViewById<ViewPager2>(R.id.vp2).currentItem = curIndex
                        }
                    }
                    requireView().findViewById<View>(R.id.shopListRightIv).setClickListener {
                        // At the last page a toast is shown instead of moving.
                        if (curIndex == fragmentList.size - 1) {
                            Toast.makeText(AppHolder.appContext, "不能再右了", Toast.LENGTH_SHORT).show()
                        } else {
                            curIndex += 1
                            requireView().findViewById<ViewPager2>(R.id.vp2).currentItem = curIndex
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Index of the page that receives the guide flag.
         */
        const val FIRST_INDEX = 0
    }
}
