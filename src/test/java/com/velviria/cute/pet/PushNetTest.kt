/*
 * Covers push messages, the action router and the HTTP layer's failure paths. A test creates
 * PetIntentService through Robolectric and calls its Getui callbacks directly. The payload's
 * action and action_content decide what a notification tap opens, and ActionRouter.dispatchAction
 * is also called directly with action codes 102, 110 and 103. The last two tests change the
 * network side. One restarts the server with a different key and expects a signature error. The
 * other swaps ApiClient's lazily built OkHttpClient for one whose DNS always fails, and restores
 * it afterwards.
 */
package com.velviria.cute.pet

import android.app.NotificationManager
import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.net.ApiClient
import app.ui.route.ActionRouter
import com.igexin.sdk.message.GTTransmitMessage
import com.velviria.cute.pet.base.R
import com.velviria.cute.pet.base.http.vm.BaseVM
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.utils.PetIntentService
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.mine.dialog.MineDialog
import com.velviria.cute.pet.home.ui.shop.activity.ShopActivity
import kotlinx.coroutines.job
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.UnknownHostException

class PushNetTest : AppTest() {

    /**
     * Wraps payload, as UTF-8 bytes by Kotlin's default, in a GTTransmitMessage for this app's
     * package and client id cid-1, and hands it to the service as if the push had arrived.
     */
    fun deliver(service: PetIntentService, payload: String) =
        service.onReceiveMessageData(service, GTTransmitMessage("app", "task", "msg", app.packageName, "cid-1", payload.toByteArray()))

    /**
     * getDeceased answers through a callback, so the result is caught in resp and the test polls
     * until it is set; the !! cannot fail after that.
     */
    fun deceased(): BaseResp<Any?> {
        var resp: BaseResp<Any?>? = null
        BaseVM().getDeceased { resp = it }
        waitUntil { resp != null }
        return resp!!
    }

    @Test
    fun payloadNotificationOpensShop() {
        loggedIn()
        val service = Robolectric.buildService(PetIntentService::class.java).create().get()
        service.onReceiveClientId(service, "cid-1")
        assertEquals("cid-1", base.decodeString("push_token", ""))
        val content = JSONObject().put("global_type", "home").put("func_type", "shop").put("data", "")
        // Action 110 with global_type home and func_type shop; action_content travels as a JSON
        // string nested inside the payload's JSON.
        deliver(service, JSONObject().put("title", "Sale").put("text", "Fish").put("action", "110")
            .put("action_content", content.toString()).toString())
        // single() fails unless exactly one notification was posted, and that notification must
        // use the notification channel.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("notification", notification.channelId)
        // The Intent the notification's PendingIntent would fire on a tap, which the test then
        // starts itself.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val home = start(tap)
        waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == ShopActivity::class.java.name }
        // a reload of Home's info does not open the shop again
        shadowOf(app).nextStartedActivity
        // The shop start has already been taken off the queue, so the assertNull below sees only
        // starts that this reload causes.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("update_info_action"))
        idle()
        // Waits until every child job of Home's viewModelScope has finished, so the reload that
        // update_info_action triggers is done before the test checks that nothing was started.
        waitUntil { (home as HomeActivity).viewModel.viewModelScope.coroutineContext.job.children.none { it.isActive } }
        idle()
        assertNull(shadowOf(app).nextStartedActivity)

        // A payload that is not JSON must end in a toast; if handling it threw instead, the test
        // would fail here.
        deliver(service, "not json")
        assertNotNull(lastToast(home))
    }

    @Test
    fun routerRules() {
        loggedIn()
        val home = launchHome()
        ActionRouter.dispatchAction(home, "102", """{"data":"https://pages.example/a.html"}""")
        // Action 102 opens a page whose data value arrives as the url extra.
        assertEquals("https://pages.example/a.html", shadowOf(app).nextStartedActivity.getStringExtra("url"))
        ActionRouter.dispatchAction(home, "110", """{"global_type":"home","func_type":"mine","data":""}""")
        assertNotNull(popup<MineDialog>(home))
        ActionRouter.dispatchAction(home, "110", """{"global_type":"setting","func_type":"main"}""")
        // A 110 without data fails inside the router with org.json's message for an absent key,
        // and that message reaches the user as a toast.
        assertEquals("No value for data", lastToast(home))
        ActionRouter.dispatchAction(home, "103", """{"global_type":"home","func_type":"shop","data":""}""")
        // Action 103 with the same content as the shop action starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun wrongSignatureRefused() {
        loggedIn()
        server.stop()
        // Responses from a server signing with another key fail the app's check, shown as the
        // signature-failure toast; the new URL goes into pet.api.url so the next requests reach
        // this server.
        server = PetServer("another-key")
        System.setProperty("pet.api.url", server.start())
        val home = launchHome()
        waitUntil { lastToast(home) == "签名校验失败" }
        // the Version header's lookup without a context
        assertEquals("", R.id.getVersionName(null))
    }

    @Test
    fun deceasedListAndUnreachableServer() {
        loggedIn()
        base.encode("device_id", "M0001")
        val ok = deceased()
        assertEquals(200, ok.code)
        // The list under data must hold two entries.
        assertEquals(2, ((ok.data as Map<*, *>)["list"] as List<*>).size)

        // The device's resolver words a failed lookup "Unable to resolve host ..."; the JVM's does not.
        val lazy = ApiClient::class.java.getDeclaredField("client\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        // ApiClient holds its client in a lazy delegate whose static backing field is
        // client$delegate, hence get(null). Kotlin's lazy keeps the built value in _value, so
        // writing that field replaces the client every later request uses.
        val field = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        // Reading value builds the client if it was not built yet; newBuilder below copies all its
        // settings and changes only the DNS.
        val client = lazy.value as OkHttpClient
        // The throwing Dns makes every request fail at host lookup, before any connection is
        // tried.
        field.set(lazy, client.newBuilder().dns(object : Dns { override fun lookup(hostname: String) = throw UnknownHostException("Unable to resolve host \"$hostname\": No address associated with hostname") }).build())
        System.setProperty("pet.api.url", "http://pet-server.invalid/")
        try {
            val failed = deceased()
            // The failure must come back as code -1 with the no-network message, not as an
            // exception.
            assertEquals(-1, failed.code)
            assertEquals("请连接网络", failed.msg)
        } finally {
            // ApiClient's client outlives this test in the JVM, so the original is put back even
            // when an assertion fails.
            field.set(lazy, client)
        }
    }
}
