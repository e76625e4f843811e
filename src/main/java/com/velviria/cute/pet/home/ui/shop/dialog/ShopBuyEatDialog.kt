/*
 * Shows a confirmation popup for buying one shop item, with the item's image and cat_coin price.
 * The right button closes the popup, finds the first pet in the home info cached as JSON in the
 * "home" MMKV store, and asks HomeViewModel to buy the item for that pet. When the response comes
 * back, it opens a ShopBuyStateDialog built from that response. In guide mode the left cancel
 * button is hidden and the bottom delete icon is shown.
 */
package com.velviria.cute.pet.home.ui.shop.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.checkResponseOptionally
import com.velviria.cute.pet.base.R.id.loadImage
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV

import app.text.StringUtils
import com.lxj.xpopup.core.PopupInfo

class ShopBuyEatDialog(
    val activity: Activity, val shopModel: ShopModel, val isGuide:Boolean
) : CenterPopupView(activity) {
    /**
     * Each dialog builds its own HomeViewModel directly instead of getting it through a provider.
     */
    private val homeViewModel = HomeViewModel()

    override fun getImplLayoutId(): Int {
        return R.layout.home_dialog_buy_confirm
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.shopBuyIconIv).run {
            loadImage(shopModel.image, R.drawable.white_corner_24)
        }
        findViewById<TextView>(R.id.shopBuyGoldTv).setText(shopModel.cat_coin.toString())
        findViewById<TextView>(R.id.buyDialogLeftTv).setClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.buyDialogRightTv).setClickListener {
            // The popup closes before the request is sent, so the result appears later in a
            // separate ShopBuyStateDialog.
            dismiss()
            // Buy the item for the first pet of the cached home info
            val MAIN_KEY = "home_main_info"
            val mmkv = MMKV.mmkvWithID("home")
            val dataInfoJsonStr = mmkv?.decodeString(MAIN_KEY).toString()
            val dataInfo = if (TextUtils.isEmpty(dataInfoJsonStr)) null
            else StringUtils.parseJson(dataInfoJsonStr, DataInfoModel::class.java)
            // Only index 0 of user_pet_info_list is used. A missing model or an empty list gives
            // null, and then the button just closes the popup without a request.
            val curPetInfo =
                if (dataInfo == null || dataInfo.user_pet_info_list.isEmpty()) null
                else dataInfo.user_pet_info_list[0]
            if (curPetInfo != null){
                // Sends the goods id and pet id, plus 1 in guide mode or 0 otherwise; the lambda
                // gets the response as it.
                homeViewModel.buyGoods(shopModel.id,curPetInfo.id,if (isGuide) 1 else 0, {
                    val popupInfo = PopupInfo()
                    // Receives the result of checkResponseOptionally(it, false), then the
                    // response's msg, data, a false flag and its code, in that order.
                    val popupView: BasePopupView = ShopBuyStateDialog(
                        activity,
                        checkResponseOptionally(it, false),
                        it.msg,
                        it.data,
                        false,it.code
                    )
                    popupView.popupInfo = popupInfo
                    popupView.show()
                })
            }

        }
        // Runs after the click handlers are set, so in guide mode the hidden left button can no
        // longer be tapped.
        if (isGuide){
            findViewById<TextView>(R.id.buyDialogLeftTv).visibility = View.GONE
            findViewById<ImageView>(R.id.buyDialogBottomDelIv).visibility = View.VISIBLE
        }

    }
}
