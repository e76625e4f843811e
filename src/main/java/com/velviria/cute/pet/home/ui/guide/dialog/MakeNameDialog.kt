/*
 * Centered popup where the user names a pet before receiving it. onCreate requests the pet list to
 * choose the pet id and wires a shuffle button that fills in a random preset name. The OK button
 * then sends the name and id through receivePet. callback is invoked only when receivePet
 * succeeds.
 */
package com.velviria.cute.pet.home.ui.guide.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.model.ListModel
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.R.id.showToast
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.model.PetListModel
import com.velviria.cute.pet.home.vm.HomeViewModel

class MakeNameDialog constructor(
        val activity: Activity,
        val callback: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_name
    }

    private val viewModel = HomeViewModel()

    override fun onCreate() {
        // Defaults to 1 and is overwritten by the first listed pet's id only when getPetList
        // succeeds with a non-empty list. If OK is pressed before that response arrives, 1 is
        // sent.
        var petId = 1;
        viewModel.getPetList { resp ->
            if (checkResponseShowingError(resp)) {
                val model: ListModel<PetListModel> = resp.data!!
                if (!model.list.isEmpty()) {
                    petId = model.list[0].id
                }
            }
        }
        val names = arrayOf(
                "大壮", "狗蛋", "大款",
                "二狗",
                "肥肥", "拖把", "秃头",
                "火锅", "鸡腿",
                "泡芙", "奶油",
                "旺财")
        findViewById<ImageView>(R.id.makeNameDialogChangeIv).setClickListener {
            // Picks a random index in the inclusive range 0 to 11 for the twelve names, so every
            // entry can be chosen.
            val id = (0..names.size - 1).random()
            val name = names[id]
            findViewById<EditText>(R.id.name).setText(name)
        }
        findViewById<TextView>(R.id.makeNameDialogOkBtn).setClickListener {
            val name: String = findViewById<EditText>(R.id.name).text.toString()
            if (TextUtils.isEmpty(name)) {
                showToast(activity, activity.getString(R.string.home_guide_make_name_fill_name))
            } else {
                // The popup is dismissed before receivePet answers, so a failed request leaves no
                // dialog open for another try.
                dismiss()
                viewModel.receivePet(name, petId) { resp ->
                    if (checkResponseShowingError(resp)) {
                        callback()
                    }
                }
            }
        }
    }
}
