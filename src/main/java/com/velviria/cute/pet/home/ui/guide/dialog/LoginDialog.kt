/*
 * Centered login popup for phone-number and verification-code sign-in, which also offers a visitor
 * path. onCreate wires every control: the code button starts a 60-second countdown and calls
 * sendCode, and the login button checks the inputs and the privacy checkbox, then calls phoneLogin
 * behind a loading popup. On success it saves the token in MMKV and replaces the current activity
 * with HomeActivity. The area-code label is both read by the requests and rewritten by AreaDialog.
 * The countdown timer is shared between the code button and onDestroy, which cancels it.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.R.id.showToast
import com.velviria.cute.pet.base.R.id.showToastDefault
import com.velviria.cute.pet.base.R.id.showToastWithCallback
import com.velviria.cute.pet.base.utils.WebActivity
import com.velviria.cute.pet.base.view.BaseLoadingDialog
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV
import common.lib.base.util.DisplayUtils

class LoginDialog constructor(
    val activity: Activity,
) :
    CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_login
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at 90% of the screen width.
        return (DisplayUtils.getScreenWidth(activity) * 0.9f).toInt()
    }

    /**
     * Each dialog instance creates its own HomeViewModel for the sendCode and phoneLogin calls.
     */
    private val viewModel = HomeViewModel()
    /**
     * Holds the countdown started by the latest code request, so onDestroy can cancel it.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate() {
        findViewById<TextView>(R.id.loginDialogLoginTv).setClickListener {
            val phone: String = findViewById<EditText>(R.id.phone).text.toString()
            val code: String = findViewById<EditText>(R.id.code).text.toString()
            val area: String = findViewById<TextView>(R.id.loginDialogNumTv).text.toString()
            // Checks run in order (phone, then code, then privacy consent), and only the first
            // failure is shown as a toast.
            if (TextUtils.isEmpty(phone)) {
                showToast(activity, activity.getString(R.string.home_guide_login_phone))
            } else if (TextUtils.isEmpty(code)) {
                showToast(activity, activity.getString(R.string.home_guide_login_code))
            } else {
                if (findViewById<CheckBox>(R.id.checkBox).isChecked()) {
                    val loadingDialog: BasePopupView = XPopup.Builder(activity)
                        .asCustom(BaseLoadingDialog(activity))
                        .show()
                    // The area label's "+" is replaced with "00", so "+86" is sent as "0086".
                    viewModel.phoneLogin(
                        phone,
                        area.replace("+", "00"),
                        code, "0"
                    ) { resp ->
                        loadingDialog.dismissWith {
                            if (checkResponseShowingError(resp)) {
                                showToastWithCallback(activity, activity.getString(R.string.home_guide_login_success)) {

                                    // The token is read from resp.data with !!, so this path
                                    // assumes a successful response always carries data. It is
                                    // stored under "token" in the "base" MMKV instance.
                                    MMKV.mmkvWithID("base")?.encode("token", resp.data!!.token)
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            HomeActivity::class.java
                                        )
                                    )
                                    // Finishing the host activity takes this popup away with it,
                                    // so the user cannot return to the login screen.
                                    activity.finish()
                                }
                            }
                        }
                    }
                } else showToast(activity, activity.getString(R.string.home_guide_login_privacy_agree))
            }
        }

        findViewById<TextView>(R.id.loginDialogGetCodeTv).setClickListener {
            val phone: String = findViewById<EditText>(R.id.phone).text.toString()
            val area: String = findViewById<TextView>(R.id.loginDialogNumTv).text.toString()
            if (TextUtils.isEmpty(phone)) {
                showToast(activity, activity.getString(R.string.home_guide_login_phone))
            } else {
                // The button stays unclickable until the countdown's onFinish, which blocks repeat
                // requests during the 60 seconds.
                findViewById<TextView>(R.id.loginDialogGetCodeTv).setClickable(false)
                timer = object : CountDownTimer(60 * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Shows whole seconds left, truncated, so 59,400 ms shows "59s".
                        findViewById<TextView>(R.id.loginDialogGetCodeTv).setText((millisUntilFinished / 1000).toString() + "s")
                    }

                    override fun onFinish() {
                        findViewById<TextView>(R.id.loginDialogGetCodeTv).setText(activity.getString(R.string.one_more_send_code))
                        findViewById<TextView>(R.id.loginDialogGetCodeTv).setClickable(true)
                    }
                }
                // The countdown starts before sendCode is called and runs whatever the response
                // is. A failed send still locks the button for the full minute.
                timer?.start()
                viewModel.sendCode(phone, area.replace("+", "00")) { resp ->
                    if (checkResponseShowingError(resp)) {
                        showToastDefault(activity, activity.getString(R.string.home_guide_send_code))
                    }
                }
            }
        }

        findViewById<TextView>(R.id.loginDialogVisitorTv).setClickListener {
            // This popup is dismissed before VisitorDialog opens, and VisitorDialog can't be
            // closed by back press or an outside touch.
            dismiss()
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(VisitorDialog(activity))
                .show()
        }

        // AreaDialog receives the current area text, and its callback writes the chosen value back
        // into this label. The next login or code request then reads that value.
        findViewById<TextView>(R.id.loginDialogNumTv).setClickListener {
            XPopup.Builder(activity)
                .asCustom(
                    AreaDialog(
                        activity,
                        findViewById<TextView>(R.id.loginDialogNumTv).text.toString(),
                        {content ->
                            findViewById<TextView>(R.id.loginDialogNumTv).setText(content)
                        }
                    ))
                .show()
        }

        findViewById<ImageView>(R.id.loginDialogDelIv).setClickListener {
            findViewById<EditText>(R.id.phone).setText("")
        }

        // Opens the privacy policy page in WebActivity.
        findViewById<TextView>(R.id.loginDialogPrivacyTv).setClickListener {
            WebActivity.start(activity, "https://static-page.example/protocol/pet/privacy_policy.html")
        }

        // This assignment replaces all of the label's existing paint flags with underline alone.
        findViewById<TextView>(R.id.loginDialogVisitorTv).paint.flags = (Paint.UNDERLINE_TEXT_FLAG)
    }

    override fun onDestroy() {
        // Cancels the countdown so its ticks stop updating this popup's views after it is
        // destroyed.
        timer?.cancel()
    }

}
