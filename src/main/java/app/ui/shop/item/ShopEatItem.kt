/*
 * Binds one food row of the shop list. Name, price and image come from the ShopModel, while the
 * pet level that decides whether the row is locked comes from home info cached in MMKV. When
 * guides are enabled, the row at position 0 gets a buy guide, at most once per provider instance,
 * and the guide's button listener shares a reference with the object the guide builder returns.
 */
package app.ui.shop.item

import android.view.Gravity
import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.guide.GuideButtonClickListener
import app.ui.list.adapter.LayoutItemProvider
import com.app.hubert.guide.model.HighLight
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.loadImage
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.view.rv.RViewHolder
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.PetInfoModel
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.ui.shop.item.ShopEatItemBuyAndUseAction
import com.velviria.cute.pet.home.ui.shop.item.ShopEatItemBuyDialogClick
import com.velviria.cute.pet.home.ui.shop.item.ShopEatItemLevelToastClick
import com.tencent.mmkv.MMKV
import app.text.StringUtils
import d.c.a.a.a.c_2
import d.c.a.a.c.b_2
import d.c.a.a.c.d_2
import kotlin.jvm.internal.Ref

/**
 * @description: 食品商店
 */
class ShopEatItem(val activity: Activity, private val isShowGuide: Boolean):LayoutItemProvider<ShopModel>() {
    override fun getLayoutId(): Int {
        return R.layout.shop_eat_item
    }

    /**
     * Unchecked cast: any other holder type throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: ShopModel) {
        val myHolder = holder as RViewHolder
        myHolder.setText(R.id.shopEatNameTextView, data.name)
        myHolder.setText(R.id.shopEatPriceTextView, data.cat_coin.toString())
        (myHolder.findView(R.id.shopEatImageView) as ImageView).loadImage(data.image, R.mipmap.eat_icon)

        // The cached home info is read and parsed again on every bind, and only the first pet in
        // user_pet_info_list is compared.
        val mmkv = MMKV.mmkvWithID("home")
        // If MMKV.mmkvWithID returns null, toString gives the text "null", which is not empty, so the parse
        // below still runs.
        val homeText = mmkv?.decodeString("home_main_info").toString()

        var dataInfo = if (TextUtils.isEmpty(homeText)) null else StringUtils.parseJson(homeText, DataInfoModel::class.java)
        var petInfo: PetInfoModel? = null

        if (dataInfo != null && dataInfo.user_pet_info_list.isNotEmpty()) {
            petInfo = dataInfo.user_pet_info_list[0]
        }

        // With no cached info or no pet, neither branch runs, so this bind sets no listener and
        // leaves the task layout's visibility as it was.
        if (petInfo != null) {
            // 不够等级 -- isItemEatGuide 用于只显示一个指引
            if (data.level > petInfo.level) {
                // For example, an item of level 5 with a pet at level 3 shows the task layout and
                // gets the level click; at pet level 5 or higher it gets the buy dialog click.
                myHolder.setVisible(R.id.shopEatTaskLayout, true)
                myHolder.itemView.setClickListener(ShopEatItemLevelToastClick(this, data))
            } else {
                myHolder.setVisible(R.id.shopEatTaskLayout, false)
                myHolder.itemView.setClickListener(ShopEatItemBuyDialogClick(this, data))
            }
        }

        if (!isItemEatGuide && myHolder.layoutPosition == 0 && isShowGuide) {
            // 在第一个条目上显示购买引导
            val guideCallback = ShopEatItemBuyAndUseAction(this, data)
            // The reference is created empty and handed to the listener before builder.a()
            // returns; the listener reads element only at click time, so it sees the value
            // assigned below.
            val guideRef = Ref.ObjectRef<c_2?>()
            val highlightOptions = b_2()
            highlightOptions.a = GuideButtonClickListener(guideCallback, guideRef)
            highlightOptions.b = d_2(R.layout.home_task_guide, Gravity.RIGHT, 10)
            val builder = d.c.a.a.a.a(activity)
            builder.b = "shopBuy"
            builder.c = true
            val guidePage = d.c.a.a.c.a()
            guidePage.b = false
            guidePage.a(myHolder.itemView, HighLight.Shape.RECTANGLE, 0, 10, highlightOptions)
            builder.d.add(guidePage)
            guideRef.element = builder.a()

            isItemEatGuide = true
        }
    }

    /**
     * This flag is per instance and never reset here, so a new ShopEatItem is needed for the guide
     * to be offered again.
     */
    private var isItemEatGuide: Boolean = false
}
