package com.velviria.cute.pet.home.ui.guide.dialog

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R
import com.velviria.cute.pet.base.checkResponseShowingError
import com.velviria.cute.pet.base.setClickListener
import com.velviria.cute.pet.base.showToast
import com.velviria.cute.pet.base.showToastDefault
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV
import d.j.b.d.c_2
import d.j.b.h.g_2

/**
 * Sends a verification code, then logs in with account, code and area. On success it stores the
 * token and passes the account to callback.
 */
class BindPhoneDialog(val context: Activity, val callback: (String) -> Unit) : CenterPopupView(context) {

    val viewModel = HomeViewModel()
    var countDownTimer: CountDownTimer? = null

    override fun getImplLayoutId() = R.layout.dialog_bind_phone

    override fun getMaxWidth(): Int {
        // Width is 0.95 of g_2.m(context), e.g. 1080 gives 1026.
        return (g_2.m(context) * 0.95f).toInt()
    }

    override fun j() {
        findViewById<ImageView>(R.id.bindPhoneDialogCloseIv).setClickListener {
            b()
        }

        // 提交
        findViewById<TextView>(R.id.bindPhoneDialogLoginTv).setClickListener {
            val account = findViewById<EditText>(R.id.etAccount).text.toString()
            val verifyCode = findViewById<EditText>(R.id.etVerifyCode).text.toString()
            val area =
                findViewById<TextView>(R.id.bindPhoneDialogNumTv).text.toString()

            // Empty phone is reported before an empty code, and both before the agreement check.
            if (TextUtils.isEmpty(account)) {
                context.showToast(context.getString(R.string.home_guide_login_phone))
                return@setClickListener
            }
            if (TextUtils.isEmpty(verifyCode)) {
                context.showToast(context.getString(R.string.home_guide_login_code))
                return@setClickListener
            }

            // No request is sent unless the agreement box is checked.
            if (findViewById<CheckBox>(R.id.cbUserIngreement).isChecked) {
                viewModel.phoneLogin(
                    account,
                    area.replace("+", "00"),
                    verifyCode,
                    "1",
                ) { resp ->
                    if (resp.checkResponseShowingError()) {
                        val loginModel = resp.data!!
                        // 获取 mmkv 并存储 token
                        val token = loginModel.token
                        // The token is stored under "token" in the "base" MMKV instance. It is
                        // skipped if that instance is null.
                        MMKV.i("base")?.d("token", token)
                        context.showToastDefault(context.getString(R.string.home_guide_bind_success))
                        callback(account)
                        b()
                    }
                }
            } else {
                context.showToast(context.getString(R.string.home_guide_login_privacy_agree))
            }
        }

        findViewById<TextView>(R.id.bindPhoneDialogGetCodeTv).setClickListener {
            // 发送验证码
            val account = findViewById<EditText>(R.id.etAccount).text.toString()
            val area =
                findViewById<TextView>(R.id.bindPhoneDialogNumTv).text.toString()
            if (TextUtils.isEmpty(account)) {
                context.showToast(context.getString(R.string.home_guide_login_phone))
                return@setClickListener
            }
            // The button is disabled and the timer started before the request. Only
            // SendCodeTimer.onFinish re-enables it, after 60 s, whether or not sending succeeds.
            findViewById<TextView>(R.id.bindPhoneDialogGetCodeTv).isClickable = false
            // Replaces any earlier timer reference. k() cancels only the one held here.
            countDownTimer = SendCodeTimer(this, 60_000L)
            countDownTimer?.start()

            viewModel.sendCode(account, area.replace("+", "00")) { resp ->
                if (resp.checkResponseShowingError()) {
                    context.showToastDefault(context.getString(R.string.home_guide_send_code))
                }
            }
        }

        findViewById<ImageView>(R.id.bindPhoneDialogDelIv).setClickListener {
            findViewById<EditText>(R.id.etAccount).setText("")
        }

        findViewById<TextView>(R.id.bindPhoneDialogNumTv).setClickListener {
            val areaInfo = c_2()
            // Gets the current code so it is preselected. The picked code replaces this text.
            val areaDialog = AreaDialog(context, findViewById<TextView>(R.id.bindPhoneDialogNumTv).text.toString()) {
                findViewById<TextView>(R.id.bindPhoneDialogNumTv).text = it
            }
            areaDialog.a_4 = areaInfo
            areaDialog.n()
        }
    }

    override fun k() {
        // Stops the countdown so SendCodeTimer no longer writes to this dialog's views.
        countDownTimer?.cancel()
    }
}
