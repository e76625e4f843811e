/*
 * Exercises Home: pet level and experience, the gold counter, downloaded images, tap and
 * double-tap reactions, adoption and naming, guide steps and a refused double tap. Server state is
 * set through api calls in runBlocking before Home launches. Because Home loads from the server
 * asynchronously, assertions poll with waitUntil. tap and spot stand in for the user on the pet
 * image and on the guide overlay.
 */
package com.velviria.cute.pet

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.hubert.guide.model.HighLight
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity
import com.velviria.cute.pet.home.ui.focus.dialog.OpenNotificationsDialog
import com.velviria.cute.pet.home.ui.guide.dialog.GuideOperateDialog
import com.velviria.cute.pet.home.ui.guide.dialog.MakeNameDialog
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

class HomeTest : AppTest() {

    private fun text(home: HomeActivity, id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        // Sends only an ACTION_DOWN at (1, 1) with the current uptime as both down and event time,
        // so back-to-back calls arrive milliseconds apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    }

    private fun spot(view: View): View? {
        // Searches depth first in child order and returns the first view tagged with a HighLight,
        // or null when there is none.
        if (view.tag is HighLight) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) spot(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun rendersPetGoldAndDownloads() {
        loggedIn()
        val home = launchHome()
        waitUntil { text(home, R.id.tv_current_level) == "Lv.1 幼猫" }
        assertEquals("0/100", text(home, R.id.tv_current_num))
        // Both the stored gold string and the shown counter must reach 100.
        waitUntil { base.decodeString("gold", "") == "100" && text(home, R.id.homeMainGoldTv) == "100" }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.iv_update_flag).visibility) // no phone bound
        waitUntil { File(home.filesDir, "orange_eye.png").exists() && File(home.filesDir, "ragdoll_caress.png").exists() }
        // Simulates a purchase broadcast that carries 15 experience.
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent("buy_eat_success_action").putExtra("value", 15))
        idle()
        assertEquals("经验+15", text(home, R.id.text_float))
        // the next start draws the cached info even when the server does not answer
        server.stop()
        // Starts a second Home and reads its level at once, without waiting for any answer.
        assertEquals("Lv.1 幼猫", text(start(Intent(app, HomeActivity::class.java)) as HomeActivity, R.id.tv_current_level))
    }

    @Test
    fun tapsShowWordsAndDoubleTapAddsValue() {
        loggedIn()
        val home = launchHome()
        waitUntil { text(home, R.id.tv_current_level).isNotEmpty() }
        val pet = home.findViewById<ImageView>(R.id.homeMainPetIv)
        waitUntil { text(home, R.id.text_word_bubble).isNotEmpty() && File(home.filesDir, "orange_caress.png").exists() }
        // Cleared so the next check sees only text that the tap puts there.
        home.findViewById<TextView>(R.id.text_word_bubble).text = ""
        tap(pet)
        idleFor(300)
        assertTrue(text(home, R.id.text_word_bubble).isNotEmpty())
        // Two quick taps are read as a double tap; experience reaches 2 of 100, and the float text
        // shows +2.
        tap(pet); tap(pet)
        idleFor(300)
        waitUntil { text(home, R.id.tv_current_num) == "2/100" }
        assertEquals("经验+2", text(home, R.id.text_float))
        assertEquals(2, home.findViewById<ProgressBar>(R.id.pb_experience).progress)
        // After the taps the pet image holds an animated APNG drawable.
        assertTrue(pet.drawable is APNGDrawable)
    }

    @Test
    fun adoptionNamesAndReceivesPet() {
        loggedIn(withPet = false)
        val home = launchHome()
        waitUntil { popup<GuideOperateDialog>(home) != null }
        click(popup<GuideOperateDialog>(home)!!.findViewById(R.id.operateDialogOkTv))
        val dialog = popup<MakeNameDialog>(home)!!
        // An empty name is refused with a toast until the change button fills one in.
        click(dialog.findViewById(R.id.makeNameDialogOkBtn))
        assertEquals(home.getString(R.string.home_guide_make_name_fill_name), lastToast(home))
        click(dialog.findViewById(R.id.makeNameDialogChangeIv))
        val name = dialog.findViewById<EditText>(R.id.name).text.toString()
        assertTrue(name.isNotEmpty())
        click(dialog.findViewById(R.id.makeNameDialogOkBtn))
        waitUntil { text(home, R.id.tv_current_level) == "Lv.1 幼猫" }
        // The chosen name reached the server and is read back from the first pet.
        assertEquals(name, runBlocking { api.getDataInfo().data!!.user_pet_info_list[0].pet_name })
    }

    @Test
    fun guideStepOneOpensFocusSetupInGuideMode() {
        loggedIn(withPet = false)
        // The pet is created through the api after a login that gave none, before Home starts.
        runBlocking { api.receivePet("Mimi", 1) }
        val home = launchHome()
        waitUntil { popup<GuideOperateDialog>(home) != null }
        click(popup<GuideOperateDialog>(home)!!.findViewById(R.id.operateDialogOkTv))
        idle()
        // Clicks the view the guide overlay highlights, which must start FocusSettingActivity.
        spot(home.window.decorView)!!.performClick()
        val setting = next() as FocusSettingActivity
        // In guide mode the focus time is preset to 00:05.
        assertEquals("00:05", setting.findViewById<TextView>(R.id.tv_time).text.toString())
    }

    @Test
    fun refusedDoubleTapStopsAsking() {
        loggedIn()
        // Spends double taps until the server refuses one, keeping its message to compare with the
        // toast.
        val refusal = runBlocking {
            val id = api.getDataInfo().data!!.user_pet_info_list[0].id
            var r = api.addValue(id)
            while (r.code == 200) r = api.addValue(id) // up to the server's daily cap
            r.msg
        }
        ShadowChoreographer.setPaused(true) // animation frames move the clock only within idleFor
        val home = launchHome()
        waitUntil { text(home, R.id.tv_current_level).isNotEmpty() }
        val pet = home.findViewById<ImageView>(R.id.homeMainPetIv)
        tap(pet); tap(pet)
        idleFor(300)
        // The refusal is shown as a toast and is gone a second later.
        waitUntil { lastToast(home) == refusal }
        idleFor(1000)
        assertEquals(null, lastToast(home))
        // each request runs as a job of the view model's scope until its answer is handled
        val jobs = home.viewModel.viewModelScope.coroutineContext.job
        // Waits until every earlier request has finished.
        waitUntil { jobs.children.none { it.isActive } }
        tap(pet); tap(pet)
        idleFor(300)
        // After a refusal, further double taps start no request and show no toast.
        assertTrue(jobs.children.none { it.isActive })
        assertEquals(null, lastToast(home))
    }

    @Test
    fun guideFinishWithNotificationsOffPromptsAndEndsGuide() {
        loggedIn()
        // Sets the guide step on the server before Home starts.
        runBlocking { api.postGuideStep(3, 0) }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notifications off, the end of the guide shows OpenNotificationsDialog.
        notifications.setNotificationsEnabled(false)
        val home = launchHome()
        waitUntil { popup<GuideOperateDialog>(home) != null }
        click(popup<GuideOperateDialog>(home)!!.findViewById(R.id.operateDialogOkTv))
        assertEquals(home.getString(R.string.home_guide_shop_after2_content), popup<GuideOperateDialog>(home)!!.content)
        click(popup<GuideOperateDialog>(home)!!.findViewById(R.id.operateDialogOkTv))
        val prompt = popup<OpenNotificationsDialog>(home)!!
        // The guide's end is recorded on the server as new_user_guide_ok 1, while the first
        // new-user task is still 0.
        waitUntil { runBlocking { api.getDataInfo() }.data!!.user_info.new_user_guide_ok == 1 }
        val mission = { runBlocking { api.getMissionList() }.data!!.new_user_task_list[0].task_state }
        assertEquals(0, mission())
        // back from the app settings with notifications on: Home's result callback finishes mission 1
        click(prompt.findViewById(R.id.openNotificationYesTv))
        notifications.setNotificationsEnabled(true)
        // The result comes back canceled, so only the re-enabled notifications can complete the
        // mission.
        shadowOf(home).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_CANCELED, null)
        waitUntil { mission() == 1 }
    }
}
