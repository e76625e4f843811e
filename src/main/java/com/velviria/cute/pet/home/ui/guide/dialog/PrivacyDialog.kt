/*
 * Shows a centered XPopup consent dialog whose body text is built in onCreate by appending five
 * pieces, in order, to one TextView: a tip, a clickable agreement link, a joining word, a
 * clickable privacy link and the closing rule text. Each link opens WebActivity on a fixed page.
 * The exit and agree buttons each dismiss the dialog first and then run the callback the caller
 * passed in, so the caller decides what happens next.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.utils.WebActivity

class PrivacyDialog(val activity: Activity, private val exitAction: () -> Unit, private val agreeAction: () -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_privacy

    override fun onCreate() {
        findViewById<View>(R.id.privacyDialogExit).setClickListener {
            dismiss()
            exitAction.invoke()
        }
        findViewById<View>(R.id.privacyDialogAgree).setClickListener {
            dismiss()
            agreeAction.invoke()
        }
        // append adds to whatever text the layout already holds, so the pieces appear in the order
        // of these calls and reordering them reorders the sentence.
        findViewById<TextView>(R.id.mTvContent).append(SpannableString(activity.getString(R.string.privacy_tip)))
        val protocol = SpannableString(activity.getString(R.string.protocol_user_agreement))
        // The span runs from 0 to the string's length, so the whole agreement phrase is clickable,
        // not just part of it.
        protocol.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(activity, "https://static-page.example/protocol/pet/service_agreement.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                // Calling super keeps the default link styling, such as the underline, so only the
                // colour is changed.
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#b79d89")
            }
        }, 0, protocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.mTvContent).append(protocol)

        findViewById<TextView>(R.id.mTvContent).append(SpannableString(activity.getString(R.string.and)))
        val privacy = SpannableString(activity.getString(R.string.protocol_user_privacy))
        privacy.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(activity, "https://static-page.example/protocol/pet/privacy_policy.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#b79d89")
            }
        }, 0, privacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.mTvContent).append(privacy)

        findViewById<TextView>(R.id.mTvContent).append(SpannableString(activity.getString(R.string.rule_content)))
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // both links would do nothing when tapped.
        findViewById<TextView>(R.id.mTvContent).movementMethod = LinkMovementMethod.getInstance()
    }
}
