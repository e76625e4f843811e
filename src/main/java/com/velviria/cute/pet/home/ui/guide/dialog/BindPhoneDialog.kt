/*
 * Binds a phone number through a centered popup. The user types a number, picks an area code with
 * AreaDialog, requests a code and submits. Requesting a code locks the button for 60 seconds
 * through SendCodeTimer and calls viewModel.sendCode. Submitting checks the fields and the
 * agreement box, then calls viewModel.phoneLogin, and both calls send the area with its plus sign
 * turned into 00. On success the token is stored, the typed number goes to callback and the popup
 * closes; onDismiss cancels the running timer.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.R.id.showToast
import com.velviria.cute.pet.base.R.id.showToastDefault
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV
import common.lib.base.util.DisplayUtils

class BindPhoneDialog(val context: Activity, val callback: (String) -> Unit) : CenterPopupView(context) {

    /**
     * Each dialog makes its own HomeViewModel, and both network calls below go through it.
     */
    val viewModel = HomeViewModel()
    var countDownTimer: CountDownTimer? = null

    override fun getImplLayoutId() = R.layout.dialog_bind_phone

    override fun getMaxWidth(): Int {
        // Width is 0.95 of the screen width, e.g. 1080 gives 1026.
        return (DisplayUtils.getScreenWidth(context) * 0.95f).toInt()
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.bindPhoneDialogCloseIv).setClickListener {
            dismiss()
        }

        // 提交
        findViewById<TextView>(R.id.bindPhoneDialogLoginTv).setClickListener {
            // Fields are read at click time, so any edits made before the tap are included.
            val account = findViewById<EditText>(R.id.etAccount).text.toString()
            val verifyCode = findViewById<EditText>(R.id.etVerifyCode).text.toString()
            val area =
                findViewById<TextView>(R.id.bindPhoneDialogNumTv).text.toString()

            // Checks run in order: number, then code, then agreement. Only the first missing item
            // is reported.
            if (TextUtils.isEmpty(account)) {
                showToast(context, context.getString(R.string.home_guide_login_phone))
                return@setClickListener
            }
            if (TextUtils.isEmpty(verifyCode)) {
                showToast(context, context.getString(R.string.home_guide_login_code))
                return@setClickListener
            }

            if (findViewById<CheckBox>(R.id.cbUserIngreement).isChecked) {
                // The area text is turned into its prefix form, e.g. +86 becomes 0086.
                viewModel.phoneLogin(
                    account,
                    area.replace("+", "00"),
                    verifyCode,
                    "1",
                ) { resp ->
                    if (checkResponseShowingError(resp)) {
                        // The !! throws if the response passes the check but carries no data.
                        val loginModel = resp.data!!
                        // 获取 mmkv 并存储 token
                        val token = loginModel.token
                        MMKV.mmkvWithID("base")?.encode("token", token)
                        showToastDefault(context, context.getString(R.string.home_guide_bind_success))
                        // callback receives the number as typed, without the area code.
                        callback(account)
                        dismiss()
                    }
                }
            } else {
                showToast(context, context.getString(R.string.home_guide_login_privacy_agree))
            }
        }

        findViewById<TextView>(R.id.bindPhoneDialogGetCodeTv).setClickListener {
            // 发送验证码
            val account = findViewById<EditText>(R.id.etAccount).text.toString()
            val area =
                findViewById<TextView>(R.id.bindPhoneDialogNumTv).text.toString()
            if (TextUtils.isEmpty(account)) {
                showToast(context, context.getString(R.string.home_guide_login_phone))
                return@setClickListener
            }
            // The button stays unclickable until SendCodeTimer.onFinish, even if sendCode fails,
            // because the timer starts before the request.
            findViewById<TextView>(R.id.bindPhoneDialogGetCodeTv).isClickable = false
            // Replaces any earlier timer reference. onDismiss() cancels only the one held here.
            countDownTimer = SendCodeTimer(this, 60_000L)
            countDownTimer?.start()

            viewModel.sendCode(account, area.replace("+", "00")) { resp ->
                if (checkResponseShowingError(resp)) {
                    showToastDefault(context, context.getString(R.string.home_guide_send_code))
                }
            }
        }

        findViewById<ImageView>(R.id.bindPhoneDialogDelIv).setClickListener {
            findViewById<EditText>(R.id.etAccount).setText("")
        }

        findViewById<TextView>(R.id.bindPhoneDialogNumTv).setClickListener {
            val areaInfo = PopupInfo()
            // The current area text is passed as default so AreaDialog flags it, and the chosen
            // code is written back into the same TextView.
            val areaDialog = AreaDialog(context, findViewById<TextView>(R.id.bindPhoneDialogNumTv).text.toString()) {
                findViewById<TextView>(R.id.bindPhoneDialogNumTv).text = it
            }
            areaDialog.popupInfo = areaInfo
            areaDialog.show()
        }
    }

    override fun onDismiss() {
        countDownTimer?.cancel()
    }
}
