package home.ui.gold.adapters;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.cute.pet.base.R$id;
import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.GoldChargeModel;
import com.velviria.cute.pet.home.ui.gold.item.GoldChargeItem$onBindViewHolder$1;

import app.ui.list.adapter.LayoutItemProvider;

import e.r.a.l;
import e.r.b.o;

/**
 * Item provider for gold charge list.
 */
public final class GoldChargeAdapter extends LayoutItemProvider {

    public final l<GoldChargeModel, e.l> callback;

    /**
     * The activity is only checked for null and is never stored.
     */
    public GoldChargeAdapter(Activity activity, l<? super GoldChargeModel, e.l> callback) {
        o.e(activity, "activity");
        o.e(callback, "callback");
        this.callback = (l<GoldChargeModel, e.l>) callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        RViewHolder h = (RViewHolder) holder;
        GoldChargeModel item = (GoldChargeModel) data;
        o.e(h, "holder");
        o.e(item, "item");
        h.setText(R.id.goldChargeTitle, item.getDescription());
        h.setText(R.id.goldChargeCostTv, o.l("\uffe5", item.getPrice()));
        R$id.loadImage((ImageView) h.getView(R.id.goldChargeIconIv), item.getIcon(), 2131230866);
        h.setImageUrl(R.id.goldChargeItemTag, item.getTop_icon(), 0);
        // A new listener is made on every bind, so a recycled row reports the item it is bound to
        // now.
        R$id.setClickListener(h.itemView, new GoldChargeItem$onBindViewHolder$1(this, item));
    }

    @Override
    public int getLayoutId() {
        return 2131492949;
    }
}
