/*
 * Shows a bottom sheet whose button reads operate and whose pet name comes from the cached home
 * data in MMKV, with a fixed string as fallback. OperateTextPrinter is posted 700 ms after
 * creation and receives the dialog itself; content is a public JvmField. Tapping the button closes
 * the sheet and then calls callback.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import app.home.guide.dialog.OperateTextPrinter
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.model.DataInfoModel
import com.tencent.mmkv.MMKV
import app.text.StringUtils

class GuideOperateDialog(
    context: Context,
    @JvmField val content: String,
    val operate: String,
    val callback: () -> Unit,
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_operate

    override fun onCreate() {
        // OperateTextPrinter runs 700 ms after onCreate() starts.
        Handler(Looper.getMainLooper()).postDelayed(OperateTextPrinter(this), 700)
        findViewById<TextView>(R.id.operateDialogOkTv).text = operate
        val homeMMKV = MMKV.mmkvWithID("home")
        // An empty stored string leaves info null instead of being parsed.
        val info =
            homeMMKV?.decodeString("home_main_info").toString()
                .run {
                    if (TextUtils.isEmpty(this)) {
                        null
                    } else {
                        StringUtils.parseJson(this, DataInfoModel::class.java)
                    }
                }
        // Only the first entry of user_pet_info_list is used. A null info or an empty list gives
        // no pet.
        val pet =
            if (info == null) {
                null
            } else if (info.user_pet_info_list.isEmpty()) {
                null
            } else {
                info.user_pet_info_list[0]
            }
        pet?.run {
            findViewById<TextView>(R.id.tvPetName).text = pet.pet_name
        }
            ?: run {
                // This branch runs only when pet is null, because the block above ends with an
                // assignment and so returns Unit, never null.
                findViewById<TextView>(R.id.tvPetName).text =
                    context.getString(R.string.ya_ya_feathers)
            }

        findViewById<TextView>(R.id.operateDialogOkTv).setClickListener {
            // dismiss() runs before callback, so callback happens after this dialog's dismiss() call.
            dismiss()
            callback()
        }
    }

    companion object {
        const val ZERO: Int = 0
    }
}
