package com.velviria.cute.pet

import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity
import com.velviria.cute.pet.home.ui.guide.dialog.PrivacyDialog
import com.velviria.cute.pet.home.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun consentOpensGuide() {
        val splash = launch()
        val dialog = popup<PrivacyDialog>(splash)
        assertNotNull(dialog)
        dialog!!.findViewById<android.view.View>(R.id.privacyDialogAgree).performClick()
        idle()
        assertTrue(base.decodeBool("is_agree_privacy", false))
        assertEquals(GuideActivity::class.java, next()!!.javaClass)
        assertTrue(splash.isFinishing)
    }
}
