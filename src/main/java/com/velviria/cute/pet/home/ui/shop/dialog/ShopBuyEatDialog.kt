package com.velviria.cute.pet.home.ui.shop.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R
import com.velviria.cute.pet.base.checkResponseOptionally
import com.velviria.cute.pet.base.loadImage
import com.velviria.cute.pet.base.setClickListener
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV

import app.text.a
import d.j.b.d.c_2

class ShopBuyEatDialog(
    val activity: Activity, val shopModel: ShopModel, val isGuide:Boolean
) : CenterPopupView(activity) {
    /**
     * Each dialog creates its own view model instead of sharing one.
     */
    private val homeViewModel = HomeViewModel()

    override fun getImplLayoutId(): Int {
        return R.layout.home_dialog_buy_confirm
    }

    override fun j() {
        findViewById<ImageView>(R.id.shopBuyIconIv).run {
            loadImage(shopModel.image, R.drawable.white_corner_24)
        }
        findViewById<TextView>(R.id.shopBuyGoldTv).setText(shopModel.cat_coin.toString())
        findViewById<TextView>(R.id.buyDialogLeftTv).setClickListener {
            b()
        }
        findViewById<TextView>(R.id.buyDialogRightTv).setClickListener {
            b()
            // Buy the item for the first pet of the cached home info
            val MAIN_KEY = "home_main_info"
            val mmkv = MMKV.mmkvWithID("home")
            val dataInfoJsonStr = mmkv?.b(MAIN_KEY).toString()
            val dataInfo = if (TextUtils.isEmpty(dataInfoJsonStr)) null
            else a.m(dataInfoJsonStr, DataInfoModel::class.java)
            // Only the first pet in the cached list is used. With no cached info or an empty list,
            // there is no pet.
            val curPetInfo =
                if (dataInfo == null || dataInfo.user_pet_info_list.isEmpty()) null
                else dataInfo.user_pet_info_list[0]
            // Without a pet, no purchase request is sent.
            if (curPetInfo != null){
                // Guide mode sends 1, otherwise 0. The response's message, data and code go to the
                // state dialog, with a success flag from checkResponseOptionally.
                homeViewModel.buyGoods(shopModel.id,curPetInfo.id,if (isGuide) 1 else 0, {
                    val popupInfo = c_2()
                    val popupView: BasePopupView = ShopBuyStateDialog(
                        activity,
                        checkResponseOptionally(it, false),
                        it.msg,
                        it.data,
                        false,it.code
                    )
                    popupView.a_4 = popupInfo
                    popupView.n()
                })
            }

        }
        // In guide mode, the left button is removed from the layout and buyDialogBottomDelIv is
        // shown.
        if (isGuide){
            findViewById<TextView>(R.id.buyDialogLeftTv).visibility = View.GONE
            findViewById<ImageView>(R.id.buyDialogBottomDelIv).visibility = View.VISIBLE
        }

    }
}
