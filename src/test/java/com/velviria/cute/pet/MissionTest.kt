/*
 * Drives the mission dialog end to end. A test logs in, reads the coin balance through api, opens
 * the dialog from Home's mission icon and acts on its views, then checks the balance through api
 * and Home's views again. signOnce signs once from the first tile of the sign list, expects 5
 * coins and the red dot hidden, and then expects a second sign to be refused.
 * receiveMissionAndGoTo signs through api beforehand, claims the sign task's reward on the
 * dialog's second page, then follows another task's go-to. Lists and labels fill in after delayed
 * main-looper work, so view checks sit inside waitUntil or follow idleFor.
 */
package com.velviria.cute.pet

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.velviria.cute.pet.base.view.BaseListView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity
import com.velviria.cute.pet.home.ui.mission.dialog.MissionDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MissionTest : AppTest() {

    /**
     * Set by openMissions and read afterwards for toasts and Home's views, so every test must call
     * openMissions before touching it.
     */
    private lateinit var home: HomeActivity

    /** Launch to Home, click the mission icon. */
    private fun openMissions(): MissionDialog {
        home = launchHome()
        click(home.findViewById<View>(R.id.homeMainMissionIv))
        // The !! fails the test at once if the click did not show a MissionDialog.
        return popup<MissionDialog>(home)!!
    }

    /** The rows of a list once it shows at least n of them (the sign list loads 200 ms after opening). */
    private fun rows(list: BaseListView, n: Int): RecyclerView {
        // Each poll first runs 200 ms of main-looper time so the delayed load can post its rows.
        // With n = 6 it returns as soon as six rows are laid out, not when the whole list is.
        waitUntil { idleFor(200); list.recyclerView.childCount >= n }
        return list.recyclerView
    }

    /** The row at an adapter position, scrolled into view. */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        // Lets the scroll lay the row out; without it the view holder is still null and the !!
        // below throws.
        idleFor(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Robolectric's paused main looper runs only when told: this moves its clock forward by ms and
     * runs every task due in that span.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * runBlocking lets the test call the suspending api from its own thread; a null data fails
     * with a NullPointerException.
     */
    private fun gold() = runBlocking { api.getGold().data!!.cat_coin }

    /**
     * The id of the user's first pet, which api.sign takes.
     */
    private fun petId() = runBlocking { api.getDataInfo().data!!.user_pet_info_list[0].id }

    @Test
    fun signOnce() {
        loggedIn()
        // Read before the dialog opens, so the later gold + 5 checks measure only the sign.
        val gold = gold()
        val dialog = openMissions()
        val tiles = rows(dialog.findViewById(R.id.regularListView), 6)
        // Before signing, the streak reads 0 days, the bottom text names day 7 and the red dot is
        // shown; the dot must hide after the sign.
        assertEquals("已连续签到0天", dialog.text(R.id.sign_title))
        assertEquals("第7天", dialog.text(R.id.sign_bottom_tv))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.sign_red).visibility)
        // The first of the six tiles is the one signed.
        click(tiles.getChildAt(0))
        waitUntil { lastToast(home) == "签到成功：5金币" }
        assertEquals(gold + 5, gold())
        waitUntil { dialog.findViewById<View>(R.id.sign_red).visibility == View.INVISIBLE }
        assertEquals("已连续签到1天", dialog.text(R.id.sign_title))
        assertEquals(View.VISIBLE, tiles.getChildAt(0).findViewById<View>(R.id.tv_count).visibility)
        // Home's coin label must follow the new balance: with 100 before the sign, it must read
        // 105.
        waitUntil { home.findViewById<TextView>(R.id.homeMainGoldTv).text.toString() == "${gold + 5}" }
        // Signing again through api must not answer code 200, so the sign cannot be taken twice.
        assertNotEquals(200, runBlocking { api.sign(petId()).code })
    }

    @Test
    fun receiveMissionAndGoTo() {
        loggedIn()
        // Signing through api first completes the daily sign task, so its reward is ready to claim
        // when the dialog opens.
        runBlocking { api.sign(petId()) }
        val gold = gold()
        val dialog = openMissions()
        // Home's reward flag must be visible before the claim; it is expected GONE at the end.
        waitUntil { home.findViewById<View>(R.id.iv_reward_flag).visibility == View.VISIBLE }
        click(dialog.findViewById<View>(R.id.missionDialogCenterTv))
        // missionDialogCenterTv moves the pager to page 1, which holds the task list.
        assertEquals(1, dialog.findViewById<ViewPager2>(R.id.viewpager2).currentItem)
        val list = rows(dialog.findViewById(R.id.list), 6)
        // new-user title, 3 tasks, daily title, the sign task first
        val row = row(list, 5)
        assertEquals("每日签到", row.text(R.id.tv_task_name))
        assertEquals("(1/1)", row.text(R.id.tv_task_schedule))
        assertEquals("X5", row.text(R.id.tv_task_coin))
        assertEquals("领取", row.text(R.id.tv_task_state))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.mission_red).visibility)
        click(row.findViewById<View>(R.id.tv_task_state))
        waitUntil { lastToast(home) == "领取成功" }
        // The claim credits the same 5 coins that the row shows as X5.
        assertEquals(gold + 5, gold())
        // The row is fetched again through row() on each poll, so the check reads whatever view is
        // bound at position 5 now.
        waitUntil { row(list, 5).text(R.id.tv_task_state) == "已领取" }
        waitUntil { dialog.findViewById<View>(R.id.mission_red).visibility == View.INVISIBLE }
        // go-to of "完成第一次专注" opens the focus screen and closes the dialog
        click(row(list, 2).findViewById(R.id.tv_task_state))
        // nextStartedActivity takes the start off Robolectric's queue; its target must be
        // FocusSettingActivity.
        assertEquals(FocusSettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(null, popup<MissionDialog>(home))
        // Home's reward flag, visible before the claim, must end up GONE.
        waitUntil { home.findViewById<View>(R.id.iv_reward_flag).visibility == View.GONE }
    }
}
