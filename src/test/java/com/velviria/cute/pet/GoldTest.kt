/*
 * Drives the gold charge screen end to end under Robolectric against the test server. openGold
 * logs in, stores a gold value, taps Home's gold counter and rebuilds the started screen under an
 * ActivityController so tests can pause and resume it. charge picks the first option, checks its
 * price, toggles the pay-way check boxes and returns the confirm button. The tests follow one
 * order through an external pay link, a return while unpaid, and a return after payment. A last
 * test takes an AlipayHelper payment whose answer stays queued. Balances are read both from the
 * screen and straight from the api.
 */
package com.velviria.cute.pet

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.pay.AlipayHelper
import com.velviria.cute.pet.base.utils.WebActivity
import com.velviria.cute.pet.base.view.BaseListView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity
import com.velviria.cute.pet.home.ui.gold.dialog.GoldChargeDialog
import home.ui.gold.callbacks.GoldOrderVerifyTask
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class GoldTest : AppTest() {
    lateinit var home: HomeActivity
    lateinit var screen: ActivityController<GoldChargeActivity>
    /**
     * Read through the controller each time, so it always yields the activity the controller
     * currently drives.
     */
    val gold get() = screen.get()

    /** Home's gold button; the gold screen kept under a controller so it can leave and return. */
    private fun openGold() {
        loggedIn()
        home = launchHome()
        base.encode("gold", "7")
        click(home.findViewById(R.id.homeMainGoldTv))
        // Robolectric records the screen Home started but does not run it, so it is rebuilt from
        // the app's next started intent; setup() takes it through create, start and resume.
        screen = Robolectric.buildActivity(GoldChargeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Waits until three rows are laid out, since the later row indexing relies on them being
        // present.
        waitUntil { rows(gold.findViewById<BaseListView>(R.id.base_listView)).size == 3 }
    }

    /**
     * Reads the RecyclerView's attached children, so only rows currently laid out count, not the
     * adapter's item count.
     */
    private fun rows(list: BaseListView): List<View> = list.recyclerView.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /**
     * Advances the main looper's clock by one second, running the delayed tasks that fall due in
     * that span.
     */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Taps the first charge option and the pay way rows given (one stays selected); returns the confirm button. */
    private fun charge(vararg way: Int): View {
        click(rows(gold.findViewById(R.id.base_listView))[0])
        val dialog = popup<GoldChargeDialog>(gold)!!
        assertEquals("￥6.00", dialog.findViewById<TextView>(R.id.tvPrice).text.toString())
        val ways = dialog.findViewById<BaseListView>(R.id.blv)
        fun checked() = rows(ways).map { it.findViewById<CheckBox>(R.id.goldChargeCb).isChecked }
        // Pay way 0 starts checked, and the two boxes act as a single choice.
        assertEquals(listOf(true, false), checked())
        for (w in way) {
            click(rows(ways)[w])
            later()
            // After each tap only the tapped way is checked; for charge(1, 0) the states go
            // [false, true] and then [true, false].
            assertEquals(listOf(w == 0, w == 1), checked())
        }
        return dialog.findViewById(R.id.goldChargeDialogBtn)
    }

    @Test
    fun wechatOrderIsVerifiedOnReturn() {
        openGold()
        waitUntil { gold.findViewById<TextView>(R.id.tv_currentGold).text.toString() == "100" }
        val hint = gold.findViewById<TextView>(R.id.tv_hint)
        (hint.text as Spanned).getSpans(0, hint.text.length, ClickableSpan::class.java).single().onClick(hint)
        assertEquals(WebActivity::class.java.name, shadowOf(gold).nextStartedActivity.component!!.className)
        val first = rows(gold.findViewById(R.id.base_listView))[0]
        assertEquals("60金币", first.findViewById<TextView>(R.id.goldChargeTitle).text.toString())
        assertEquals("￥6.00", first.findViewById<TextView>(R.id.goldChargeCostTv).text.toString())

        // Selects way 1 and then goes back to way 0 before confirming; way 0 is the one whose
        // intent ends in way=wx.
        click(charge(1, 0))
        var pay: Intent? = null
        // The pay intent is sent only when the order request completes, so it is polled rather
        // than read at once.
        waitUntil { pay = shadowOf(gold).nextStartedActivity; pay != null }
        assertEquals(Intent.ACTION_VIEW, pay!!.action)
        val order = gold.outTradeNo!!
        assertEquals(server.url() + "pay/" + order + "?way=wx", pay!!.dataString)

        // Leaving and returning triggers order verification; the server still reports the order
        // unpaid, so the balance stays at 100.
        screen.pause().resume()
        later()
        waitUntil { lastToast(gold) != null }
        assertEquals("订单尚未支付", lastToast(gold))
        assertEquals("100", gold.findViewById<TextView>(R.id.tv_currentGold).text.toString())

        // Marks the order paid on the server side only; the screen learns of it through
        // verification.
        server.markPaid(order)
        screen.pause().resume()
        later()
        // the pay screen was left once: no second verification
        assertEquals(100, runBlocking { api.getGold() }.data!!.cat_coin)
        // Runs the verify task directly; the paid order credits 60 coins, so 100 + 60 = 160 on
        // both the gold screen and Home.
        GoldOrderVerifyTask(gold).run()
        waitUntil { gold.findViewById<TextView>(R.id.tv_currentGold).text.toString() == "160" }
        assertEquals("支付成功", lastToast(gold))
        waitUntil { home.findViewById<TextView>(R.id.homeMainGoldTv).text.toString() == "160" }
    }

    /** A first page with no rows clears the list and shows the empty page, also after the list left and rejoined the window. */
    @Test
    fun emptyFirstPageClearsTheList() {
        openGold()
        val list = gold.findViewById<BaseListView>(R.id.base_listView)
        list.setData(emptyList<Any>())
        idle()
        assertEquals(0, rows(list).size)
        val parent = list.parent as ViewGroup
        parent.removeView(list)
        parent.addView(list)
        list.setData(emptyList<Any>())
        assertTrue(list.statusView.errorView!!.isShown)
    }

    @Test
    fun alipayUnpaidCreditsNothing() {
        openGold()
        // Cleared, so that it turning non-null marks the moment the pay thread has started.
        AlipayHelper.callback = null
        charge(1).performClick()
        // one main-thread task at a time until the pay thread starts, so its answer stays queued
        val main = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 5000
        // Each step is bounded by the five-second deadline, so a hang fails the test instead of
        // blocking it.
        while (AlipayHelper.callback == null) { main.runOneTask(); Thread.sleep(5); assertTrue(System.currentTimeMillis() < end) }
        // Waits off the main thread until the helper's handler has message 1 queued, so that
        // idle() below delivers it.
        while (!AlipayHelper.handler.hasMessages(1)) { Thread.sleep(5); assertTrue(System.currentTimeMillis() < end) }
        idle()
        later()
        // An unpaid result shows no toast, starts nothing and leaves both balances at 100.
        assertNull(lastToast(gold))
        assertNull(shadowOf(gold).nextStartedActivity)
        assertEquals("100", gold.findViewById<TextView>(R.id.tv_currentGold).text.toString())
        assertEquals(100, runBlocking { api.getGold() }.data!!.cat_coin)
    }
}
