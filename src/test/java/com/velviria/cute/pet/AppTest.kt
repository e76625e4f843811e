/*
 * Each test gets a new PetServer in @Before, with pet.api.url set to its address, and the server
 * is stopped in @After. api and base are getters, so every use creates a fresh service against the
 * current address and looks the store up again. A test typically seeds state with loggedIn,
 * launches with launch or launchHome, drives the UI with click, waitUntil and idle, and reads
 * toasts and popups.
 */
package com.velviria.cute.pet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import app.ui.list.DebouncedClickListener
import com.velviria.cute.pet.base.base.BaseApplication
import com.velviria.cute.pet.base.view.BaseToastDialog
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import com.velviria.cute.pet.home.service.HomeApiService
import com.velviria.cute.pet.home.ui.HomeActivity
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Base of the job tests: the backend stand-in in the same JVM, the app pointed at it, and the few
 * steps every test takes (launch through the launcher intent, follow started activities, wait for the
 * network while the main looper runs, find the popup on screen).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: PetServer
    val app get() = RuntimeEnvironment.getApplication()
    val api: HomeApiService get() = ApiClient.createService(HomeApiService::class.java)
    val base: MMKV get() = MMKV.mmkvWithID("base")!!

    @Before
    fun startServer() {
        server = PetServer()
        // start() returns the server's URL; it is set before any service is built, so every
        // request in the test reaches this server.
        System.setProperty("pet.api.url", server.start())
    }

    @After
    fun stopServer() = server.stop()

    /**
     * A visitor's token and consent stored as after login, with App.onCreate's third-party setup run
     * as on a relaunch; with a pet, the new-user guide is over.
     */
    fun loggedIn(withPet: Boolean = true): String = runBlocking {
        // The !! fails the test at once if visitor login returns no data.
        val token = api.visitorLogin().data!!.token
        base.encode("is_agree_privacy", true)
        base.encode("token", token)
        (app as BaseApplication).initThirdParty()
        // Without a pet, receivePet and the guide step are skipped, so the guide is not marked
        // finished.
        if (withPet) {
            api.receivePet("Mimi", 1)
            api.postGuideStep(3, 1)
        }
        token
    }

    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        // setup() runs create, start, resume and the visible step; idle() then drains the tasks
        // these steps posted.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        if (activity is HomeActivity) {
            // Home's first requests answered and the word bubble's 6 s animation played out, so
            // its frames no longer move the clock past a later one-second toast.
            val jobs = activity.viewModel.viewModelScope.coroutineContext.job
            waitUntil { jobs.children.none { it.isActive } }
            idle()
        }
        return activity
    }

    /** A launch that lands on Home (a stored token). */
    fun launchHome(): HomeActivity {
        launch()
        // The cast throws if the launcher started anything other than HomeActivity.
        return next() as HomeActivity
    }

    /** Starts the activity the app asked for last, or null. */
    fun next(): Activity? = shadowOf(app).nextStartedActivity?.let { start(it) }

    /**
     * Runs only the tasks already due on the main looper and does not wait for work still on
     * network threads; waitUntil covers that case.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper's due tasks one at a time until the condition holds (network answers
     * arrive on other threads). Checking after each task sees a one-second toast even when a
     * running animation moves Robolectric's clock on.
     */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            // Queued tasks run one by one with a check after each, so a state that lasts a single
            // task is not missed.
            while (!looper.isIdle) {
                looper.runOneTask()
                if (condition()) return
            }
            if (condition()) return
            // The timeout counts real milliseconds: with the default 5000 and 20 ms sleeps, an
            // empty queue allows roughly 250 rounds.
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Clicks once the view's debounce interval (real time) since its last click has passed. */
    fun click(view: View) {
        val listener = shadowOf(view).onClickListener
        // For example, with a 500 ms interval and a last click 200 ms ago, this waits about 300 ms
        // of real time.
        if (listener is DebouncedClickListener) waitUntil { System.currentTimeMillis() - listener.lastClickTime >= listener.intervalMillis }
        view.performClick()
        // Lets the work the click posted run before the caller checks the screen.
        idle()
    }

    /** The message of the toast popup shown last (on top), or null. */
    fun lastToast(activity: Activity): String? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Only direct children of the content view are checked; the last one added is the one
        // drawn on top.
        return (0 until content.childCount).map { content.getChildAt(it) }.lastOrNull { it is BaseToastDialog }
            ?.let { (it as BaseToastDialog).message }
    }

    inline fun <reified T : BasePopupView> popup(activity: Activity): T? = find(activity.window.decorView, T::class.java)

    fun <T : View> find(view: View, type: Class<T>): T? {
        // A match that is not shown does not end the search, and its children are still searched.
        if (type.isInstance(view) && view.isShown) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
