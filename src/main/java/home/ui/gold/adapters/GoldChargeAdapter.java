/*
 * Binds each GoldChargeModel into the gold charge item layout: description, price, icon, corner
 * tag and a click listener. The constructor rejects a null activity or callback but keeps only the
 * callback, which stays reachable through the field.
 */
package home.ui.gold.adapters;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.GoldChargeModel;
import com.velviria.cute.pet.home.ui.gold.item.GoldChargeItemClickListener;

import app.ui.list.adapter.LayoutItemProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Item provider for gold charge list.
 */
public final class GoldChargeAdapter extends LayoutItemProvider<GoldChargeModel> {

    public final Function1<GoldChargeModel, Unit> callback;

    public GoldChargeAdapter(Activity activity, Function1<? super GoldChargeModel, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = (Function1<GoldChargeModel, Unit>) callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, GoldChargeModel item) {
        // The holder must be an RViewHolder, or this cast throws a ClassCastException before the
        // null checks run.
        RViewHolder h = (RViewHolder) holder;
        Intrinsics.checkNotNullParameter(h, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        h.setText(R.id.goldChargeTitle, item.getDescription());
        // The price is appended as is after a fixed currency sign, so a price of 6 shows as that
        // sign followed by 6.
        h.setText(R.id.goldChargeCostTv, "\uffe5" + item.getPrice());
        // The drawable resource is passed alongside the icon value for this image.
        id.INSTANCE.loadImage((ImageView) h.findView(R.id.goldChargeIconIv), item.getIcon(), R.drawable.home_gold_charge_item_icon);
        // The tag image passes 0 where the icon call passes a drawable resource.
        h.setImage(R.id.goldChargeItemTag, item.getTop_icon(), 0);
        // Each bind creates a new listener that holds this adapter and the item bound at that
        // time.
        id.INSTANCE.setClickListener(h.itemView, new GoldChargeItemClickListener(this, item));
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_gold_charge;
    }
}
