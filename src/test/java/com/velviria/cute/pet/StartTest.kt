/*
 * Checks the privacy consent that a launch shows. Agreeing stores the consent and only then copies
 * ANDROID_ID into device_id. It also opens GuideActivity, finishes the splash and sets the
 * application's activity tracker. Exiting finishes the splash, opens nothing and stores no
 * consent. A later launch after loggedIn() shows no dialog, goes to Home and keeps the stored
 * device_id.
 */
package com.velviria.cute.pet

import android.provider.Settings
import com.velviria.cute.pet.base.base.BaseApplication
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity
import com.velviria.cute.pet.home.ui.guide.dialog.PrivacyDialog
import com.velviria.cute.pet.home.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun consentOpensGuide() {
        // The value that agreeing must copy into device_id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val splash = launch()
        // the device id is asked for only after consent
        assertEquals("", base.decodeString("device_id", ""))
        val dialog = popup<PrivacyDialog>(splash)
        assertNotNull(dialog)
        dialog!!.findViewById<android.view.View>(R.id.privacyDialogAgree).performClick()
        // Runs the work the click posted before its results are read.
        idle()
        assertTrue(base.decodeBool("is_agree_privacy", false))
        assertEquals("a1b2c3", base.decodeString("device_id", ""))
        val guide = next()!!
        assertEquals(GuideActivity::class.java, guide.javaClass)
        assertTrue(splash.isFinishing)
        // the activity tracker (registered on consent) follows the resumed screen
        assertEquals(guide, (app as BaseApplication).activityRef!!.get())
    }

    @Test
    fun exitOpensNothingAndLaterLaunchSkipsConsent() {
        val splash = launch()
        popup<PrivacyDialog>(splash)!!.findViewById<android.view.View>(R.id.privacyDialogExit).performClick()
        idle()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(base.decodeBool("is_agree_privacy", false))

        loggedIn()
        base.encode("device_id", "kept")
        // loggedIn() runs after the exit, so this launch shows no consent dialog, opens Home and
        // leaves the stored device_id as it was.
        val again = launch()
        assertNull(popup<PrivacyDialog>(again))
        assertEquals(HomeActivity::class.java, next()!!.javaClass)
        assertEquals("kept", base.decodeString("device_id", ""))
    }
}
