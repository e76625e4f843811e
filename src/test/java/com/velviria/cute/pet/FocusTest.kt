/*
 * Four end-to-end focus-session tests built on AppTest. A guide session finishes offline and is
 * paid once the network returns, and a shortened session's minutes reach the statistics. Another
 * test shows the notifications prompt and the leave tip and then cancels, and the last fails after
 * a long absence. openSetting and startedMain move from Home to the focus screens, online grants
 * validated internet, and idleFor moves the looper clock forward so that countdown ticks run.
 */
package com.velviria.cute.pet

import android.app.Activity
import android.app.NotificationManager
import android.provider.Settings
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.app.hubert.guide.model.HighLight
import com.tencent.mmkv.MMKV
import com.velviria.cute.pet.base.view.CommonDialog
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.focus.FocusService
import com.velviria.cute.pet.home.ui.focus.activity.FocusMainActivity
import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity
import com.velviria.cute.pet.home.ui.focus.dialog.FocusFailDialog
import com.velviria.cute.pet.home.ui.focus.dialog.FocusGuideDialog
import com.velviria.cute.pet.home.ui.focus.dialog.FocusStatisticsDialog
import com.velviria.cute.pet.home.ui.focus.dialog.OpenNotificationsDialog
import com.velviria.cute.pet.home.ui.focus.dialog.FocusSuccessDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

class FocusTest : AppTest() {

    /**
     * Set by openSetting and read at the end of the first test to check Home's coin label.
     */
    private lateinit var home: HomeActivity

    /** Launch to Home, click the focus icon. */
    private fun openSetting(): FocusSettingActivity {
        home = launchHome()
        click(home.findViewById(R.id.homeMainFocusIv))
        return next() as FocusSettingActivity
    }

    private fun startedMain(): ActivityController<FocusMainActivity> {
        // The start request may come only after a network answer, so the test waits for it before
        // taking it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The controller is returned rather than the activity, so tests can pause, stop and
        // restart it.
        return Robolectric.buildActivity(FocusMainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** The guide overlay's clickable spot over the highlighted view. */
    private fun spot(view: View): View? = if (view.tag is HighLight) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { spot(g.getChildAt(it)) } }

    /**
     * True if any posted notification has exactly this content text.
     */
    private fun notified(text: String) =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.any { shadowOf(it).contentText == text }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Reads the balance straight from the server, not from the screen.
     */
    private fun gold() = runBlocking { api.getGold().data!!.cat_coin }

    /** Robolectric's network has no validated internet capability until a test gives it one. */
    private fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Advances the looper clock by the given seconds and runs whatever falls due.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun guideSessionSucceedsWithCoinsAfterOfflineRetry() {
        loggedIn()
        // An unfinished step 1 brings the focus guide back, which is why the settings screen then
        // shows 00:05.
        runBlocking { api.postGuideStep(1, 0) }
        val gold = gold()
        val setting = openSetting()
        assertEquals("00:05", text(setting, R.id.tv_time))
        // The !! fails if no highlighted guide spot is on screen.
        click(spot(setting.window.decorView)!!)
        val main = startedMain().get()
        assertTrue(setting.isFinishing)
        // The service is built from the intent the app started and run through onStartCommand by
        // hand.
        val service = Robolectric.buildService(FocusService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // The countdown reads the wall clock; the looper's clock moves its ticks on.
        waitUntil(10000) { idleFor(1); text(main, R.id.timerTextView) == "00:00" }
        idleFor(3)
        // Without a validated network, the session ends with no success dialog; only the finish
        // notification appears.
        assertEquals(null, popup<FocusSuccessDialog>(main))
        assertTrue(notified(main.getString(R.string.home_focus_finish_notification)))
        online()
        // With the network up, each round moves the clock one second until the success dialog
        // shows.
        waitUntil { idleFor(1); popup<FocusSuccessDialog>(main) != null }
        assertEquals(setting.getString(R.string.home_focus_success_text, 20), text(main, R.id.tv_inspire))
        // The 20 coins named in the dialog's text are on the server too.
        assertEquals(gold + 20, gold())
        click(main.findViewById(R.id.homeFocusSuccessDialogOk))
        assertTrue(main.isFinishing)
        // Home's label catches up once the focus screen has closed.
        waitUntil { text(home, R.id.homeMainGoldTv) == "${gold + 20}" }
    }

    @Test
    fun seekBarMinutesReachTheServer() {
        loggedIn()
        online()
        val setting = openSetting()
        // Before any change, the slider stands at 25 minutes.
        assertEquals("25:00", text(setting, R.id.tv_time))
        assertEquals(setting.getString(R.string.tips_focus, 25), text(setting, R.id.tv_tip))
        // Waits until the screen has filled tv_trash_can, then dismisses the guide dialog.
        waitUntil { text(setting, R.id.tv_trash_can).isNotEmpty() }
        click(popup<FocusGuideDialog>(setting)!!.findViewById(R.id.homeFocusGuideDialogOk))
        assertTrue(MMKV.mmkvWithID("home")!!.decodeBool("home_focus_illustrate_dialog", false))
        // Progress 1 means 5 minutes, shown as 5:00 here but as 05:00 once the countdown runs.
        setting.findViewById<SeekBar>(R.id.sb_focus_time).progress = 1
        assertEquals("5:00", text(setting, R.id.tv_time))
        assertEquals(setting.getString(R.string.tips_focus, 5), text(setting, R.id.tv_tip))
        click(setting.findViewById(R.id.focusSettingGoBtn))
        val main = startedMain().get()
        // Matches either the full 05:00 or 04:50 to 04:59, when a second or more has already
        // passed.
        assertTrue(text(main, R.id.timerTextView).matches(Regex("05:00|04:5\\d")))
        main.reportFocusSuccess() // what the countdown does at 00:00 (it reads the wall clock)
        waitUntil { popup<FocusSuccessDialog>(main) != null }
        // The same success text as in the first test, with 5 in place of 20.
        assertEquals(setting.getString(R.string.home_focus_success_text, 5), text(main, R.id.tv_inspire))
        click(setting.findViewById(R.id.focusSettingStatisticsTv))
        // The statistics dialog reports the five focused minutes as zero hours and five minutes.
        waitUntil { popup<FocusStatisticsDialog>(setting)?.let { text(setting, R.id.tv_minutes_and_hours) } == "0小时5分钟" }
    }

    @Test
    fun notificationPromptThenCancelFails() {
        loggedIn()
        online()
        val setting = openSetting()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notifications off, Go shows the prompt instead of starting a session.
        notifications.setNotificationsEnabled(false)
        click(setting.findViewById(R.id.focusSettingGoBtn))
        click(popup<OpenNotificationsDialog>(setting)!!.findViewById(R.id.openNotificationYesTv))
        val settings = shadowOf(app).nextStartedActivity
        // Yes sends the user to the app's system settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        notifications.setNotificationsEnabled(true)
        // Notifications are on by the time the settings screen returns, even though the result is
        // RESULT_CANCELED.
        shadowOf(setting).receiveResult(settings, Activity.RESULT_CANCELED, null)
        // Polls the server until the first new-user task reaches state 1 after this return.
        waitUntil { runBlocking { api.getMissionList().data!!.new_user_task_list[0].task_state } == 1 }
        click(setting.findViewById(R.id.focusSettingGoBtn))
        val controller = startedMain()
        val main = controller.get()
        // leaving with the screen on: the tip after 5 s; back within 20 s, the session goes on
        controller.pause().stop()
        // Five seconds on the looper clock are enough for the leave tip to be posted.
        idleFor(5)
        assertTrue(notified(main.getString(R.string.home_focus_leave_tip)))
        // the tip's own screen has no minutes: it closes and starts no second session
        val tip = notifications.allNotifications.first { shadowOf(it).contentText == main.getString(R.string.home_focus_leave_tip) }
        // Cleared so the check below shows that the tip's screen started no service.
        shadowOf(app).clearStartedServices()
        // The tip's PendingIntent is opened as a new FocusMainActivity that is run only through
        // create.
        val opened = Robolectric.buildActivity(FocusMainActivity::class.java, shadowOf(tip.contentIntent).savedIntent).create().get()
        idle()
        assertTrue(opened.isFinishing)
        assertNull(shadowOf(app).nextStartedService)
        // The return comes after 5 s on the looper clock, well within 20 s, so no fail dialog
        // follows.
        controller.restart().start().resume()
        idle()
        assertEquals(null, popup<FocusFailDialog>(main))
        click(main.findViewById(R.id.focusMainCancelBtn))
        // The dialog's left option confirms leaving, which fails the session.
        click(popup<CommonDialog>(main)!!.findViewById(R.id.commonDialogLeftTv))
        waitUntil { popup<FocusFailDialog>(main) != null }
        click(popup<FocusFailDialog>(main)!!.findViewById(R.id.homeFocusFailDialogOk))
        assertTrue(main.isFinishing)
        assertEquals(1, runBlocking { api.getFocusInfo().data!!.abs_fail_num })
    }

    @Test
    fun awayOverTwentySecondsFailsAndBackIsIgnored() {
        loggedIn()
        online()
        click(openSetting().findViewById(R.id.focusSettingGoBtn))
        val controller = startedMain()
        val main = controller.get()
        // A full back press is swallowed, and the activity does not finish.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(main.isFinishing)
        controller.pause().stop()
        // onRestart measures the time away with the wall clock: this waits it out for real
        waitUntil(25000) { System.currentTimeMillis() - main.stopTime > 20000 }
        controller.restart().start().resume()
        waitUntil { popup<FocusFailDialog>(main) != null }
        // The failure is recorded on the server while the activity still shows its dialog.
        assertEquals(1, runBlocking { api.getFocusInfo().data!!.abs_fail_num })
        assertFalse(main.isFinishing)
    }
}
