/*
 * Center popup that edits a name. The field starts with the given name and the delete icon clears
 * it. OK refuses an empty field with a toast; otherwise it dismisses the popup and passes the text
 * to the callback.
 */
package com.velviria.cute.pet.home.ui.mine.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.R.id.showToast

class ChangeNameDialog(context: Activity, val name: String, val callback: (String) -> Unit) : CenterPopupView(context) {

    val activity: Activity = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_change_name
    }

    override fun onCreate() {
        findViewById<EditText>(R.id.changeNameDialogEt).setText(name)

        findViewById<ImageView>(R.id.changeNameDialogDelIv).setClickListener { findViewById<EditText>(R.id.changeNameDialogEt).setText("") }

        findViewById<TextView>(R.id.changeNameDialogOkTv).setClickListener {
            // Only zero-length text is refused, so a name made only of spaces, such as " ", passes
            // through unchanged.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.changeNameDialogEt).text.toString())) {
                showToast(activity, activity.getString(R.string.guide_make_name_fill_name))
                return@setClickListener
            }
            dismiss()
            callback(findViewById<EditText>(R.id.changeNameDialogEt).text.toString())
        }
    }
}
