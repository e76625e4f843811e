/*
 * Checks the shop: opening it from Home, paging the food list, buying food and scenes with enough
 * and with too few coins, using a bought scene, and the new-user guide's purchase. A test opens
 * ShopActivity from Home's shop icon and finds the list page it needs by the id of its first
 * goods. It then clicks a row, answers the popup (ShopBuyEatDialog for food, CommonDialog for
 * scenes) and reads the ShopBuyStateDialog's message. Results are checked through api and on Home,
 * which stays in home between openShop calls. Purchases finish the shop and refusals keep it open.
 * The account starts with 100 coins.
 */
package com.velviria.cute.pet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.hubert.guide.model.HighLight
import com.bumptech.glide.R as GlideR
import com.tencent.mmkv.MMKV
import com.velviria.cute.pet.base.view.CommonDialog
import d.c.a.a.a.c_2
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity
import com.velviria.cute.pet.home.ui.guide.dialog.GuideOperateDialog
import com.velviria.cute.pet.home.ui.shop.activity.ShopActivity
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyEatDialog
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyStateDialog
import com.velviria.cute.pet.home.ui.shop.fragment.ShopListFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ShopTest : AppTest() {
    /**
     * Shared by the openShop calls of one test, so a second openShop reuses the same Home instead
     * of logging in and launching again.
     */
    lateinit var home: HomeActivity

    private fun openShop(): ShopActivity {
        // Only the first call logs in and launches Home; tests that set home themselves skip this
        // step.
        if (!::home.isInitialized) {
            loggedIn()
            home = launchHome()
        }
        click(home.findViewById(R.id.homeMainShopIv))
        return next() as ShopActivity
    }

    /**
     * Advances the paused main looper by seconds (1 by default) and runs what was posted for that
     * span, such as a popup's own dismissal.
     */
    private fun later(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The grid rows of the shop's list page whose first goods has this id. */
    private fun rows(shop: ShopActivity, firstId: Int): List<View> {
        var rv: RecyclerView? = null
        // ViewPager2 keeps several ShopListFragments, so the one wanted is picked by its first
        // goods' id: 1 for the first food page, 7 for the second, 101 for the scenes.
        waitUntil {
            rv = shop.supportFragmentManager.fragments.filterIsInstance<ShopListFragment>()
                .firstOrNull { it.shopList[0].id == firstId }?.view?.let { find(it, RecyclerView::class.java) }
            (rv?.childCount ?: 0) > 0
        }
        // A snapshot of the children laid out now; rows that are not on screen are not in it.
        return (0 until rv!!.childCount).map { rv!!.getChildAt(it) }
    }

    private fun sceneRows(shop: ShopActivity): List<View> {
        // Switching to the scene tab needs a second of looper time before its page shows.
        click(shop.findViewById(R.id.shopTypeSceneRb))
        later()
        return rows(shop, 101)
    }

    /** Confirms the CommonDialog on screen; returns its question. */
    private fun confirm(shop: ShopActivity): String {
        val ask = popup<CommonDialog>(shop)!!
        // The right button confirms; the question is read after the click from the same view.
        click(ask.findViewById(R.id.commonDialogRightTv))
        return ask.findViewById<TextView>(R.id.commonDialogContentTv).text.toString()
    }

    /** The state popup's message; then its own dismissal a second later. */
    private fun state(shop: ShopActivity): String {
        waitUntil { popup<ShopBuyStateDialog>(shop) != null }
        val msg = popup<ShopBuyStateDialog>(shop)!!.findViewById<TextView>(R.id.tv_buy_msg).text.toString()
        // Lets the popup dismiss itself before the caller clicks anything else.
        later()
        return msg
    }

    @Test
    fun buyFood() {
        val shop = openShop()
        // 100 coins to start; tapping the balance opens the charge screen.
        assertEquals("100", shop.findViewById<TextView>(R.id.homeShopGoldTv).text.toString())
        click(shop.findViewById(R.id.homeShopGoldTv))
        assertEquals(GoldChargeActivity::class.java, next()!!.javaClass)
        rows(shop, 1)
        val num = shop.findViewById<TextView>(R.id.tv_num)
        // Two food pages, with the first one shown.
        assertEquals("1/2", num.text.toString())
        click(shop.findViewById(R.id.shopListLeftIv))
        // Paging left on the first page is refused with a toast.
        assertEquals("不能再左了", toast())
        click(shop.findViewById(R.id.shopListRightIv))
        later()
        assertEquals("2/2", num.text.toString())
        // The second page holds a single goods, id 7.
        assertEquals(1, rows(shop, 7).size)
        click(shop.findViewById(R.id.shopListRightIv))
        assertEquals("不能再右了", toast())
        click(shop.findViewById(R.id.shopListLeftIv))
        later()
        assertEquals("1/2", num.text.toString())

        // The fourth food is locked until the pet reaches level 2, so clicking it only shows a
        // toast.
        click(rows(shop, 1)[3])
        assertEquals("宠物达到2级后解锁", lastToast(shop))
        click(rows(shop, 1)[0])
        click(popup<ShopBuyEatDialog>(shop)!!.findViewById(R.id.buyDialogRightTv))
        // The first food costs 10: after the shop finishes, Home's balance must go from 100 to 90
        // and its eating bar must appear.
        assertEquals("购买成功", state(shop))
        assertTrue(shop.isFinishing)
        waitUntil { home.findViewById<View>(R.id.pet_eat_process_pb).visibility == View.VISIBLE }
        waitUntil { home.findViewById<TextView>(R.id.homeMainGoldTv).text.toString() == "90" }

        // more food while the pet eats: the server's refusal shown, nothing charged, the shop stays
        val again = openShop()
        click(rows(again, 1)[0])
        click(popup<ShopBuyEatDialog>(again)!!.findViewById(R.id.buyDialogRightTv))
        // While the pet eats, the server refuses more food. The refusal is shown, the shop stays
        // open, nothing is started and the balance stays at 90.
        assertEquals("宠物正在吃东西，稍后再喂吧", state(again))
        assertFalse(again.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(90, runBlocking { api.getGold() }.data!!.cat_coin)
    }

    /** Before Home's info is first cached, the food page still shows its goods. */
    @Test
    fun foodWithoutCachedHomeInfo() {
        loggedIn()
        home = launchHome()
        // Clears Home's cached info in the home MMKV store, so the food page has to fill without
        // it.
        MMKV.mmkvWithID("home")!!.encode("home_main_info", null as String?)
        assertTrue(rows(openShop(), 1)[0].findViewById<TextView>(R.id.shopEatNameTextView).text.isNotEmpty())
    }

    @Test
    fun scenes() {
        var shop = openShop()
        val scenes = sceneRows(shop)
        // Scenes are the pager's second page.
        assertEquals(1, shop.findViewById<ViewPager2>(R.id.shopVp2).currentItem)
        click(shop.findViewById(R.id.shopTypeNoticeRb))
        // The notice tab only shows a coming-soon message, and the scene tab stays checked.
        assertEquals("更多商品敬请期待", popup<ShopBuyStateDialog>(shop)!!.findViewById<TextView>(R.id.tv_buy_msg).text.toString())
        assertTrue(shop.findViewById<RadioButton>(R.id.shopTypeSceneRb).isChecked)
        // A second for that message to dismiss itself.
        later()

        click(scenes[1])
        // The second scene costs 150, more than the 100 held, so the purchase is refused and the
        // charge screen opens.
        assertEquals("确定花费150金币购买这个场景吗？", confirm(shop))
        assertEquals("金币不足，快去充值吧", state(shop))
        assertEquals(GoldChargeActivity::class.java, next()!!.javaClass)

        click(scenes[0])
        confirm(shop)
        assertEquals("购买成功", state(shop))
        assertTrue(shop.isFinishing)
        // The first scene costs 60, which leaves 100 − 60 = 40.
        assertEquals(40, runBlocking { api.getGold() }.data!!.cat_coin)
        shop = openShop()
        click(sceneRows(shop)[0])
        // Now that it is owned, the same scene asks to be used instead of bought.
        assertEquals("确定使用这个场景吗？", confirm(shop))
        state(shop)
        // Home's background loads through Glide, and the view-target tag must name bg_grass.png
        // once the scene is in use.
        waitUntil { home.findViewById<View>(R.id.homeMainScenes).getTag(GlideR.id.glide_custom_view_target_tag).toString().contains("bg_grass.png") }
    }

    /** The clickable area the highlight guide lays over the highlighted view. */
    private fun highlight(activity: Activity): View {
        // The guide overlay appears only after delayed work, so the test waits for it before
        // reading its children.
        waitUntil { find(activity.window.decorView, c_2.GuideLayout::class.java) != null }
        val guide = find(activity.window.decorView, c_2.GuideLayout::class.java)!!
        // The child tagged with a HighLight is the clickable area over the highlighted view;
        // first() fails if there is none.
        return (0 until guide.childCount).map { guide.getChildAt(it) }.first { it.tag is HighLight }
    }

    @Test
    fun guideBuysAndUsesTheFirstFood() {
        loggedIn()
        // Step 2 is set through api before Home launches; after the guided purchase the server
        // must report step 3.
        runBlocking { api.postGuideStep(2, 0) }
        home = launchHome()
        waitUntil { popup<GuideOperateDialog>(home) != null }
        click(popup<GuideOperateDialog>(home)!!.findViewById(R.id.operateDialogOkTv))
        click(highlight(home))
        val shop = next() as ShopActivity
        rows(shop, 1)
        click(highlight(shop))
        val buy = popup<ShopBuyEatDialog>(shop)!!
        // In the guide's buy dialog the left button is hidden, leaving only buyDialogRightTv.
        assertEquals(View.GONE, buy.findViewById<View>(R.id.buyDialogLeftTv).visibility)
        click(buy.findViewById(R.id.buyDialogRightTv))
        assertEquals("购买成功", state(shop))
        assertEquals(3, runBlocking { api.getDataInfo() }.data!!.user_info.guide_step)
    }
}
