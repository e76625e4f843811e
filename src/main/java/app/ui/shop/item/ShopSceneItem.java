package app.ui.shop.item;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.adapter.LayoutItemProvider;

import com.velviria.cute.pet.base.R$id;
import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.DataInfoModel;
import com.velviria.cute.pet.home.model.PetInfoModel;
import com.velviria.cute.pet.home.model.ShopModel;
import com.velviria.cute.pet.home.ui.shop.item.ShopSceneItem$onBindViewHolder$1$1;
import com.velviria.cute.pet.home.ui.shop.item.ShopSceneItem$onBindViewHolder$1$2;
import com.velviria.cute.pet.home.ui.shop.item.ShopSceneItem$onBindViewHolder$1$3;
import com.velviria.cute.pet.home.vm.HomeViewModel;
import com.tencent.mmkv.MMKV;

import d.d.a.f_2;
import d.d.a.g_2;
import d.d.a.k.h_2;
import d.d.a.k.m;
import d.d.a.k.q.c.i_2;
import d.d.a.k.q.c.v;
import d.d.a.o.e_2;

import e.r.b.o;

/**
 * Binds one ShopModel to a shop scene row: name, image, price or preview label, "use now" state,
 * and a click handler chosen by level and purchase state.
 */
public final class ShopSceneItem extends LayoutItemProvider {
	public final Activity activity;
	public final HomeViewModel viewModel;

	public ShopSceneItem(Activity activity) {
		o.e(activity, "activity");
		this.activity = activity;
		// Each provider gets its own HomeViewModel, created here.
		this.viewModel = new HomeViewModel();
	}

	@Override
	public int getLayoutId() {
		return R.layout.base_item_shop_scene_list;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object object) {
		RViewHolder holder = (RViewHolder) viewHolder;
		ShopModel shopModel = (ShopModel) object;
		o.e(holder, "holder");
		o.e(shopModel, "item");
		holder.f(R.id.base_shop_scene_name, shopModel.getName());
		ImageView imageView = (ImageView) holder.c(R.id.base_shop_scene_image);
		String image = shopModel.getImage();
		o.e(imageView, "<this>");
		// The image request applies both transformations together as one set, with 25 passed to
		// the second.
		e_2 requestOptions = (e_2) new e_2().k(0).f(0).g(0);
		m[] transformations = new m[2];
		transformations[0] = new i_2();
		v roundedCorners = new v(25);
		transformations[1] = roundedCorners;
		d.d.a.o.a requestOptions2 = ((e_2) requestOptions.q(new h_2<>(transformations), true)).e(d.d.a.k.o.i_2.c);
		o.d(requestOptions2, "RequestOptions()\n       \u2026skCacheStrategy.RESOURCE)");
		e_2 requestOptions3 = (e_2) requestOptions2;
		g_2 requestManager = d.d.a.b_2.d(imageView);
		new f_2<>(requestManager.b, requestManager, Drawable.class, requestManager.c).A(image).a(requestOptions3).z(imageView);
		if (shopModel.getUse_now()) {
			holder.h(R.id.base_shop_scene_use_now, true);
			((RelativeLayout) holder.c(R.id.base_shop_scene_bottom_bg)).setBackground(this.activity.getDrawable(R.drawable.base_bg_shop_scene_bottom_use));
		}
		else {
			holder.h(R.id.base_shop_scene_use_now, false);
			((RelativeLayout) holder.c(R.id.base_shop_scene_bottom_bg)).setBackground(this.activity.getDrawable(R.drawable.base_bg_shop_scene_bottom));
		}
		// Bought items show the preview text and hide the coin icon. Unbought items show their
		// coin price.
		if (shopModel.is_buy()) {
			holder.h(R.id.base_bg_cat_icon, false);
			holder.f(R.id.base_shop_scene_preview, this.activity.getString(R.string.home_shop_preview));
		}
		else {
			holder.h(R.id.base_bg_cat_icon, true);
			holder.f(R.id.base_shop_scene_preview, String.valueOf(shopModel.getCat_coin()));
		}
		// Level gating uses the first pet in the home info cached under "home_main_info" in the
		// "home" store.
		MMKV mmkv = MMKV.i("home");
		String mainInfoJson = String.valueOf(mmkv == null ? null : mmkv.b("home_main_info"));
		DataInfoModel dataInfoModel = TextUtils.isEmpty(mainInfoJson) ? null : (DataInfoModel) d.b.a.a.a.m(mainInfoJson, DataInfoModel.class);
		// With no cached info or an empty pet list, this is null and no click listener is set in
		// this method.
		PetInfoModel petInfoModel = (dataInfoModel != null && !dataInfoModel.getUser_pet_info_list().isEmpty()) ? (PetInfoModel) dataInfoModel.getUser_pet_info_list().get(0) : null;
		if (petInfoModel != null) {
			// An item whose level is above the first pet's level shows the level marker and gets
			// its own handler, whatever its purchase state.
			if (shopModel.getLevel() > petInfoModel.getLevel()) {
				holder.h(R.id.base_shop_item_cat_level, true);
				R$id.setClickListener(holder.itemView, new ShopSceneItem$onBindViewHolder$1$1(this, shopModel));
				return;
			}
			holder.h(R.id.base_shop_item_cat_level, false);
			// Within the pet's level, bought and unbought items get different handlers. Only the
			// unbought handler receives the pet info.
			R$id.setClickListener(holder.itemView, shopModel.is_buy() ? new ShopSceneItem$onBindViewHolder$1$2(this, shopModel) : new ShopSceneItem$onBindViewHolder$1$3(this, shopModel, petInfoModel));
		}
	}
}
