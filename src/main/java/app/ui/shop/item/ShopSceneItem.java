/*
 * Binds one shop scene entry in a list. It fills in the name and a rounded, center-cropped image,
 * marks whether the item is in use, and shows either a preview label or the coin price. It then
 * picks the click behaviour by comparing the item's required level with the first pet in the main
 * info cached in MMKV store "home" under "home_main_info". That info is read again on every bind.
 * The three click classes receive this provider and the model.
 */
package app.ui.shop.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.adapter.LayoutItemProvider;

import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.DataInfoModel;
import com.velviria.cute.pet.home.model.PetInfoModel;
import com.velviria.cute.pet.home.model.ShopModel;
import com.velviria.cute.pet.home.ui.shop.item.ShopSceneItemLevelToastClick;
import com.velviria.cute.pet.home.ui.shop.item.ShopSceneItemUseClick;
import com.velviria.cute.pet.home.ui.shop.item.ShopSceneItemBuyClick;
import com.velviria.cute.pet.home.vm.HomeViewModel;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.text.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ShopSceneItem extends LayoutItemProvider {
	public final Activity activity;
	public final HomeViewModel viewModel;

	public ShopSceneItem(Activity activity) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		this.activity = activity;
		this.viewModel = new HomeViewModel();
	}

	@Override
	public int getLayoutId() {
		return R.layout.base_item_shop_scene_list;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object object) {
		// The casts assume the adapter passes an RViewHolder and a ShopModel; any other type
		// throws ClassCastException before the null checks run.
		RViewHolder holder = (RViewHolder) viewHolder;
		ShopModel shopModel = (ShopModel) object;
		Intrinsics.checkNotNullParameter(holder, "holder");
		Intrinsics.checkNotNullParameter(shopModel, "item");
		holder.setText(R.id.base_shop_scene_name, shopModel.getName());
		ImageView imageView = (ImageView) holder.findView(R.id.base_shop_scene_image);
		String image = shopModel.getImage();
		Intrinsics.checkNotNullParameter(imageView, "<this>");
		// Resource id 0 names no drawable, so nothing is shown while loading, on error or for a
		// null image.
		RequestOptions requestOptions = new RequestOptions().placeholder(0).error(0).fallback(0);
		Transformation<Bitmap>[] transformations = new Transformation[2];
		transformations[0] = new CenterCrop();
		// Cropping comes first so the 25-pixel corners are cut from the already cropped bitmap; in
		// the other order the rounded corners would be applied to the uncropped image and partly
		// cropped away.
		RoundedCorners roundedCorners = new RoundedCorners(25);
		transformations[1] = roundedCorners;
		// RESOURCE caches the transformed result on disk, so scrolling back reuses the rounded
		// bitmap instead of transforming the source again.
		RequestOptions requestOptions2 = requestOptions.transform(new MultiTransformation<>(transformations)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		Intrinsics.checkNotNullExpressionValue(requestOptions2, "RequestOptions()\n       \u2026skCacheStrategy.RESOURCE)");
		RequestOptions requestOptions3 = requestOptions2;
		// Glide.with(imageView) ties the request to the view's lifecycle, and into() on a recycled
		// view cancels that view's earlier load.
		RequestManager requestManager = Glide.with(imageView);
		requestManager.asDrawable().load(image).apply(requestOptions3).into(imageView);
		// Both branches set the badge and background explicitly, because a recycled holder keeps
		// whatever the previous item left.
		if (shopModel.getUse_now()) {
			holder.setVisible(R.id.base_shop_scene_use_now, true);
			((RelativeLayout) holder.findView(R.id.base_shop_scene_bottom_bg)).setBackground(this.activity.getDrawable(R.drawable.base_bg_shop_scene_bottom_use));
		}
		else {
			holder.setVisible(R.id.base_shop_scene_use_now, false);
			((RelativeLayout) holder.findView(R.id.base_shop_scene_bottom_bg)).setBackground(this.activity.getDrawable(R.drawable.base_bg_shop_scene_bottom));
		}
		// Bought items show the preview text and hide the coin icon; unbought ones show the price,
		// so a cat_coin of 300 displays "300".
		if (shopModel.is_buy()) {
			holder.setVisible(R.id.base_bg_cat_icon, false);
			holder.setText(R.id.base_shop_scene_preview, this.activity.getString(R.string.home_shop_preview));
		}
		else {
			holder.setVisible(R.id.base_bg_cat_icon, true);
			holder.setText(R.id.base_shop_scene_preview, String.valueOf(shopModel.getCat_coin()));
		}
		MMKV mmkv = MMKV.mmkvWithID("home");
		String mainInfoJson = String.valueOf(mmkv == null ? null : mmkv.decodeString("home_main_info"));
		DataInfoModel dataInfoModel = TextUtils.isEmpty(mainInfoJson) ? null : StringUtils.INSTANCE.parseJson(mainInfoJson, DataInfoModel.class);
		// Only the first pet in the list is compared; missing info or an empty list leaves
		// petInfoModel null.
		PetInfoModel petInfoModel = (dataInfoModel != null && !dataInfoModel.getUser_pet_info_list().isEmpty()) ? dataInfoModel.getUser_pet_info_list().get(0) : null;
		// Without pet info, the level badge and the click listener are left as they are.
		if (petInfoModel != null) {
			// Example: an item needing level 5 with a pet at level 3 shows the level badge, and a
			// click only shows the level toast; at pet level 5 or higher the badge is hidden.
			if (shopModel.getLevel() > petInfoModel.getLevel()) {
				holder.setVisible(R.id.base_shop_item_cat_level, true);
				id.INSTANCE.setClickListener(holder.itemView, new ShopSceneItemLevelToastClick(this, shopModel));
				return;
			}
			holder.setVisible(R.id.base_shop_item_cat_level, false);
			// Bought items get the use handler and unbought ones the buy handler, which also
			// receives the pet info.
			id.INSTANCE.setClickListener(holder.itemView, shopModel.is_buy() ? new ShopSceneItemUseClick(this, shopModel) : new ShopSceneItemBuyClick(this, shopModel, petInfoModel));
		}
	}
}
