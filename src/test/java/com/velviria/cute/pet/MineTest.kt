/*
 * Tests the Mine dialog and the settings screen it leads to: renaming the pet, binding a phone,
 * checking for and downloading an update, web pages, logout, quit, a forced update and feedback.
 * openMine logs in, opens Mine from Home's avatar and waits for the pet name; openSetting goes on
 * to SettingActivity. Storage is read straight from MMKV, through base and the store with ID home.
 * Server state comes from the test server's helpers and api calls. landsOnGuide holds the checks
 * that logout and quit share.
 */
package com.velviria.cute.pet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.mmkv.MMKV
import com.velviria.cute.pet.base.utils.WebActivity
import com.velviria.cute.pet.base.view.CommonDialog
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.model.AppUpdateModel
import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity
import com.velviria.cute.pet.home.ui.guide.dialog.BindPhoneDialog
import com.velviria.cute.pet.home.ui.mine.activity.FeedbackActivity
import com.velviria.cute.pet.home.ui.mine.activity.SettingActivity
import com.velviria.cute.pet.home.ui.mine.dialog.ChangeNameDialog
import com.velviria.cute.pet.home.ui.mine.dialog.MineDialog
import com.velviria.cute.pet.home.ui.mine.dialog.UpdateDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

class MineTest : AppTest() {

    /**
     * Looks up views from the window's decor view, so views added to the window outside the
     * content layout are found too.
     */
    fun <T : View> Activity.v(id: Int): T = window.decorView.findViewById(id)
    fun <T : View> View.v(id: Int): T = findViewById(id)
    /**
     * Advances the main looper's clock by whole seconds.
     */
    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Home's avatar opens the Mine dialog once the pet info is shown. */
    fun openMine(): Pair<Activity, MineDialog> {
        loggedIn()
        val home = launchHome()
        click(home.v(R.id.homeMainAvatarIv))
        val mine = popup<MineDialog>(home)!!
        // The name is filled in by an asynchronous load, so it is polled.
        waitUntil { mine.v<TextView>(R.id.mineDialogNameTv).text == "Mimi" }
        return home to mine
    }

    fun openSetting(): Activity {
        click(openMine().second.v(R.id.mineDialogSettingTv))
        return next() as SettingActivity
    }

    @Test
    fun rename() {
        val (home, mine) = openMine()
        assertEquals(View.VISIBLE, mine.v<View>(R.id.mineDialogBadgeIv).visibility) // phone not bound
        click(mine.v(R.id.mineDialogChangeTv))
        val change = popup<ChangeNameDialog>(home)!!
        // Clearing the text first exercises the empty-name refusal.
        change.v<EditText>(R.id.changeNameDialogEt).setText("")
        click(change.v(R.id.changeNameDialogOkTv))
        assertEquals(home.getString(R.string.guide_make_name_fill_name), lastToast(home))
        change.v<EditText>(R.id.changeNameDialogEt).setText("Bobo")
        click(change.v(R.id.changeNameDialogOkTv))
        waitUntil { mine.v<TextView>(R.id.mineDialogNameTv).text == "Bobo" }
        assertEquals("Bobo", runBlocking { api.getDataInfo() }.data!!.user_pet_info_list[0].pet_name)
    }

    @Test
    fun bindPhone() {
        val s = openSetting()
        // The version label joins the app name with the channel suffix.
        assertEquals(s.getString(R.string.app_name) + "__official渠道", s.v<TextView>(R.id.tv_app_name).text.toString())
        click(s.v(R.id.settingBindTv))
        val d = popup<BindPhoneDialog>(s)!!
        val login = d.v<View>(R.id.bindPhoneDialogLoginTv)
        click(login)
        assertEquals(s.getString(R.string.home_guide_login_phone), lastToast(s))
        d.v<EditText>(R.id.etAccount).setText("13800001111")
        val getCode = d.v<TextView>(R.id.bindPhoneDialogGetCodeTv)
        click(getCode)
        // Three seconds into the countdown the text reads 56s or 57s, depending on timing.
        idleFor(3)
        assertFalse(getCode.isClickable)
        assertTrue(getCode.text.toString(), getCode.text.matches(Regex("5[67]s")))
        // The code can be read only after the server has handled the request.
        waitUntil { server.lastCode("13800001111") != null }
        click(login)
        assertEquals(s.getString(R.string.home_guide_login_code), lastToast(s))
        d.v<EditText>(R.id.etVerifyCode).setText(server.lastCode("13800001111"))
        click(login)
        assertEquals(s.getString(R.string.home_guide_login_privacy_agree), lastToast(s))
        d.v<CheckBox>(R.id.cbUserIngreement).isChecked = true
        click(login)
        waitUntil { s.v<TextView>(R.id.tv_account).text == "13800001111" }
        // Once the phone is bound, the bind entry is hidden.
        assertFalse(s.v<View>(R.id.settingBindTv).isShown)
        assertTrue(runBlocking { api.getDataInfo() }.data!!.user_info.is_bind_mobile)
    }

    @Test
    fun updateDownloadsAndOpensInstaller() {
        val s = openSetting()
        val flags = MMKV.mmkvWithID("home")!!
        // Set to true so the check can be seen clearing it.
        flags.encode("home_have_update", true)
        click(s.v(R.id.settingVersionLay))
        waitUntil { lastToast(s) == s.getString(2131755044) }
        // When the check finds no newer version, the flag is cleared.
        assertFalse(flags.decodeBool("home_have_update", true))

        // Version 2, not forced, makes the same tap show UpdateDialog and set the flag again.
        server.setAppVersion(2, false)
        click(s.v(R.id.settingVersionLay))
        waitUntil { popup<UpdateDialog>(s) != null }
        assertTrue(flags.decodeBool("home_have_update", false))
        val d = popup<UpdateDialog>(s)!!
        click(d.v(R.id.updateDialogOkTv))
        // Only peeked, so polling does not consume the intent that is read next.
        waitUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        // The progress bar reaches 100 before the installer opens.
        assertEquals(100, d.v<ProgressBar>(R.id.updateDialogPb).progress)
        // The installer intent carries the APK MIME type and a file provider URI for the cached
        // app.apk.
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.velviria.cute.pet.fileProvider/cache/app.apk", install.data.toString())
        assertEquals("stand-in APK served by PetServer", File(app.cacheDir, "app.apk").readText())

        // a link the server does not have: nothing saved or installed, and OK is back for a retry
        File(app.cacheDir, "app.apk").delete()
        // Built directly with a download path the server lacks.
        val missing = UpdateDialog(s, AppUpdateModel(2, false, "", server.url() + "download/none.apk"))
        missing.show()
        idle()
        click(missing.v(R.id.updateDialogOkTv))
        // On failure the OK button comes back and the progress bar is hidden.
        waitUntil { missing.v<View>(R.id.updateDialogOkTv).visibility == View.VISIBLE }
        assertEquals(View.GONE, missing.v<View>(R.id.updateDialogPb).visibility)
        assertFalse(File(app.cacheDir, "app.apk").exists())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun webPages() {
        val s = openSetting()
        click(s.v(R.id.settingPrivacyLay))
        val web = next() as WebActivity
        val view = web.v<WebView>(R.id.baseWebView)
        val url = "https://static-page.app.example/protocol/pet/privacy_policy.html"
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        shadowOf(view).pushEntryToHistory(url) // the page loaded, then a link in it
        shadowOf(view).pushEntryToHistory("$url#more")
        // The first Back steps back in the web view's history and keeps the screen; with no
        // history left, the second one finishes it.
        web.onBackPressed()
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(web.isFinishing)
        // An empty url makes WebActivity finish at once.
        assertTrue(start(Intent(app, WebActivity::class.java).putExtra("url", "")).isFinishing)
    }

    @Test
    fun logoutLandsOnGuide() {
        val s = openSetting()
        click(s.v(R.id.settingLogoutLay))
        // Confirms with the dialog's right button.
        click(popup<CommonDialog>(s)!!.v(R.id.commonDialogRightTv))
        waitUntil { lastToast(s) == s.getString(R.string.home_setting_logout_success) }
        landsOnGuide(s)
    }

    /** Quit ends as logout does (session cleared, Guide as a new task) but makes no logout call. */
    @Test
    fun quitKeepsTheServerSession() {
        val s = openSetting()
        val token = base.decodeString("token", "")!!
        click(s.v(R.id.settingQuitTv))
        click(popup<CommonDialog>(s)!!.v(R.id.commonDialogRightTv))
        assertEquals(s.getString(R.string.home_setting_exit_success), lastToast(s))
        landsOnGuide(s)
        // Puts the saved token back; the server answering 200 shows the session still exists
        // there.
        base.encode("token", token)
        assertEquals(200, runBlocking { api.getGold() }.code)
    }

    /** A forced update at Home's start: Back and a tap beside it keep it; its close ends the screen. */
    @Test
    fun forcedUpdateHoldsTheScreen() {
        loggedIn()
        server.setAppVersion(2, true)
        val home = launchHome()
        waitUntil { popup<UpdateDialog>(home) != null }
        val d = popup<UpdateDialog>(home)!!
        // Neither Back nor a click on the dialog itself dismisses it.
        home.onBackPressed()
        click(d)
        assertTrue(d.isShow)
        assertFalse(home.isFinishing)
        // Closing the forced update finishes Home.
        click(d.v(R.id.updateDialogCloseTv))
        assertTrue(home.isFinishing)
    }

    fun landsOnGuide(s: Activity) {
        // Guide is started after a one-second delay.
        idleFor(1)
        val guide = shadowOf(app).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guide.component!!.className)
        // The flags must be exactly these two, so Guide starts as a fresh task with the earlier
        // screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, guide.flags)
        assertTrue(s.isFinishing)
        // The defaults differ from the expected values, so stored empty values and zero are told
        // apart from missing keys.
        assertEquals("", base.decodeString("token", "x"))
        assertEquals("0", base.decodeString("gold", ""))
        assertEquals("", MMKV.mmkvWithID("home")!!.decodeString("home_main_info", "x"))
    }

    @Test
    fun feedbackSubmits() {
        click(openMine().second.v(R.id.mineDialogSuggestTv))
        val f = next() as FeedbackActivity
        // Empty content is refused first.
        click(f.v(R.id.feedbackSubmitTv))
        assertEquals(f.getString(R.string.home_feedback_fill_content), lastToast(f))
        f.v<EditText>(R.id.mEtContent).setText("More cats")
        f.v<EditText>(R.id.mEtConcat).setText("a@b.c")
        click(f.v(R.id.feedbackSubmitTv))
        waitUntil { lastToast(f) == f.getString(R.string.home_feedback_success) }
        // The screen closes a second after the success toast.
        idleFor(1)
        assertTrue(f.isFinishing)
    }
}
