/*
 * Counts down in one-second ticks and shows the seconds left on the get-code button. When it
 * finishes, it restores the button's label and makes it clickable again.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.os.CountDownTimer
import android.widget.TextView
import com.velviria.cute.pet.home.R

class SendCodeTimer(
    val dialog: BindPhoneDialog,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onFinish() {
        dialog.findViewById<TextView>(R.id.bindPhoneDialogGetCodeTv).text = dialog.context.getString(R.string.bind_phone_code_send)
        dialog.findViewById<TextView>(R.id.bindPhoneDialogGetCodeTv).isClickable = true
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, e.g. 59400 ms shows 59s.
        dialog.findViewById<TextView>(R.id.bindPhoneDialogGetCodeTv).text = "${millisUntilFinished/1000}s"
    }
}
