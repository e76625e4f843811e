/*
 * Binds each GoldPayWayModel into the pay way item layout: title, image resource, two click
 * listeners and the checkbox state. The row and the checkbox each get a listener that receives the
 * adapter and the holder, not the item. The callback takes an Integer and can be read through the
 * public field.
 */
package home.ui.gold.adapters;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.GoldPayWayModel;
import com.velviria.cute.pet.home.ui.gold.item.GoldPayWayItemClickListener;
import com.velviria.cute.pet.home.ui.gold.item.GoldPayWayItemTapListener;

import app.ui.list.adapter.LayoutItemProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Item provider for gold pay way selection list.
 */
public final class GoldPayWayAdapter extends LayoutItemProvider<GoldPayWayModel> {

    public final Function1<Integer, Unit> callback;

    public GoldPayWayAdapter(Activity activity, Function1<? super Integer, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The cast drops the wildcard so the field has one exact type.
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, GoldPayWayModel item) {
        RViewHolder h = (RViewHolder) holder;
        Intrinsics.checkNotNullParameter(h, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // getImage() is used as a resource id for setImageResource, not as a URL.
        h.setText(R.id.goldChargePayTv, item.getTitle());
        ((ImageView) h.findView(R.id.goldChargeImg)).setImageResource(item.getImage());
        // ClickListener for itemView
        id.INSTANCE.setClickListener(h.itemView, new GoldPayWayItemClickListener(this, h));
        // ClickListener for checkbox
        id.INSTANCE.setClickListener(h.findView(R.id.goldChargeCb), new GoldPayWayItemTapListener(this, h));
        ((CheckBox) h.findView(R.id.goldChargeCb)).setChecked(item.isSelect());
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id that onBindViewHolder looks up.
        return R.layout.home_item_gold_pay_way;
    }
}
