/*
 * Covers the first-run flow. Agreeing on the privacy dialog of the launched screen leads to the
 * guide screen, whose splash dialogs type out their text and end in the login dialog. The helpers
 * advance the main looper's clock by amounts that match the delays the dialogs wait for, so the
 * order of the idleFor calls matters. Phone login walks through every refusal toast before the
 * server's real code logs in, stores a token and starts Home. Visitor login reaches Home through
 * the visitor dialog.
 */
package com.velviria.cute.pet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velviria.cute.pet.base.view.PrinterTextView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity
import com.velviria.cute.pet.home.ui.guide.dialog.AreaDialog
import com.velviria.cute.pet.home.ui.guide.dialog.GuideSplashDialog
import com.velviria.cute.pet.home.ui.guide.dialog.LoginDialog
import com.velviria.cute.pet.home.ui.guide.dialog.PrivacyDialog
import com.velviria.cute.pet.home.ui.guide.dialog.VisitorDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

class GuideLoginTest : AppTest() {

    private fun guide(): Activity {
        val splash = launch()
        click(popup<PrivacyDialog>(splash)!!.findViewById(R.id.privacyDialogAgree))
        // The guide screen is the next activity that the agree button starts.
        return next()!!
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits for the dialog (shown after 1 s) and its typed text (starts 700 ms later), then presses its button. */
    private fun nextSplash(guide: Activity, text: Int) {
        idleFor(1000)
        val dialog = popup<GuideSplashDialog>(guide)!!
        idleFor(700)
        // The confirm view appears only when typing ends, so it is polled instead of timed.
        waitUntil { dialog.findViewById<View>(R.id.tv_confirm).visibility == View.VISIBLE }
        assertEquals(guide.getString(text), dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        click(dialog.findViewById(R.id.operateDialogOkTv))
    }

    private fun loginDialog(guide: Activity): LoginDialog =
        LoginDialog(guide).also { it.show(); idle() }

    @Test
    fun introEndsInLoginDialog() {
        for (sound in listOf(R.raw.boot, R.raw.birds)) {
            // Registers both raw sounds with a 600000 ms duration, so the shadow media players can
            // prepare and report playing.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$sound"), ShadowMediaPlayer.MediaInfo(600000, 0))
        }
        val guide = guide() as GuideActivity
        assertTrue(guide.firstPlayer!!.isPlaying)
        nextSplash(guide, R.string.home_guide_content1)
        // The bird sound is checked only after a short extra delay once the first dialog is
        // closed.
        idleFor(100)
        val sound = guide.birdsPlayer!!
        assertTrue(sound.isPlaying)
        nextSplash(guide, R.string.home_guide_content2)
        assertTrue(popup<LoginDialog>(guide)!!.isShow)
        idleFor(2000)
        // Two seconds on, a different birds player instance is playing, so the sound is replaced
        // and not resumed.
        assertTrue(guide.birdsPlayer !== sound && guide.birdsPlayer!!.isPlaying)
    }

    /** A splash dialog closed while its text is still typing stops the typing timer. */
    @Test
    fun splashClosedWhileTyping() {
        val guide = guide()
        // Waits 1000 ms for the dialog plus 700 ms until typing starts, so the timer is running
        // when checked.
        idleFor(1700)
        val dialog = popup<GuideSplashDialog>(guide)!!
        val printer = dialog.findViewById<PrinterTextView>(R.id.tv_content)
        assertNotNull(printer.timer)
        dialog.dismiss()
        assertNull(printer.timer)
    }

    @Test
    fun phoneLogin() {
        val guide = guide()
        val login = loginDialog(guide)
        val area = login.findViewById<TextView>(R.id.loginDialogNumTv)
        click(area)
        val rows = popup<AreaDialog>(guide)!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Measured and laid out by hand because the dialog's list gets no real layout pass;
        // without this getChildAt returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        assertEquals("中国大陆  +86", rows.getChildAt(0).findViewById<TextView>(R.id.tv_area).text.toString())
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.iv_selected).visibility)
        // Choosing the second area sets the shown code to +852.
        click(rows.getChildAt(1))
        assertEquals("+852", area.text.toString())

        val loginBtn = login.findViewById<View>(R.id.loginDialogLoginTv)
        click(loginBtn)
        assertEquals(guide.getString(R.string.home_guide_login_phone), lastToast(guide))
        login.findViewById<EditText>(R.id.phone).setText("13800000000")
        click(loginBtn)
        assertEquals(guide.getString(R.string.home_guide_login_code), lastToast(guide))
        val getCode = login.findViewById<TextView>(R.id.loginDialogGetCodeTv)
        click(getCode)
        waitUntil { lastToast(guide) == guide.getString(R.string.home_guide_send_code) }
        idleFor(2000)
        // Two seconds into the countdown the text reads 5, then a digit, then s, and the button is
        // disabled.
        assertTrue(getCode.text.matches(Regex("5\\ds")) && !getCode.isClickable)
        // Chooses a code that always differs from the one the server sent, so this attempt is the
        // wrong-code case.
        login.findViewById<EditText>(R.id.code).setText("000000".takeIf { it != server.lastCode("13800000000") } ?: "111111")
        click(loginBtn)
        // A correct-format code still fails here because the agreement box is unchecked.
        assertEquals(guide.getString(R.string.home_guide_login_privacy_agree), lastToast(guide))
        login.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        click(loginBtn)
        waitUntil { lastToast(guide) == "验证码错误" }
        login.findViewById<EditText>(R.id.code).setText(server.lastCode("13800000000"))
        click(loginBtn)
        waitUntil { lastToast(guide) == guide.getString(R.string.home_guide_login_success) }
        // Home is started a second after the success toast.
        idleFor(1000)
        assertTrue(base.decodeString("token", "")!!.isNotEmpty())
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun visitorLogin() {
        val guide = guide()
        click(loginDialog(guide).findViewById(R.id.loginDialogVisitorTv))
        click(popup<VisitorDialog>(guide)!!.findViewById(R.id.visitorDialogAccount))
        // The account button returns to the login dialog; the second visit takes the known path,
        // which logs in as a visitor.
        click(popup<LoginDialog>(guide)!!.findViewById(R.id.loginDialogVisitorTv))
        click(popup<VisitorDialog>(guide)!!.findViewById(R.id.visitorDialogKnown))
        waitUntil { base.decodeString("token", "")!!.isNotEmpty() }
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
