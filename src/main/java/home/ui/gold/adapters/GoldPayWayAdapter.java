package home.ui.gold.adapters;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.cute.pet.base.R$id;
import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.GoldPayWayModel;
import com.velviria.cute.pet.home.ui.gold.item.GoldPayWayItem$onBindViewHolder$1;
import com.velviria.cute.pet.home.ui.gold.item.GoldPayWayItem$onBindViewHolder$2;

import app.ui.list.adapter.LayoutItemProvider;

import e.r.a.l;
import e.r.b.o;

/**
 * Item provider for gold pay way selection list.
 */
public final class GoldPayWayAdapter extends LayoutItemProvider {

    public final l<Integer, e.l> callback;

    /**
     * The activity is only checked for null and is never stored; the callback takes an Integer.
     */
    public GoldPayWayAdapter(Activity activity, l<? super Integer, e.l> callback) {
        o.e(activity, "activity");
        o.e(callback, "callback");
        this.callback = (l<Integer, e.l>) callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        RViewHolder h = (RViewHolder) holder;
        GoldPayWayModel item = (GoldPayWayModel) data;
        o.e(h, "holder");
        o.e(item, "item");
        h.setText(R.id.goldChargePayTv, item.getTitle());
        ((ImageView) h.getView(R.id.goldChargeImg)).setImageResource(item.getImage());
        // ClickListener for itemView
        R$id.setClickListener(h.itemView, new GoldPayWayItem$onBindViewHolder$1(this, h));
        // ClickListener for checkbox
        R$id.setClickListener(h.getView(R.id.goldChargeCb), new GoldPayWayItem$onBindViewHolder$2(this, h));
        ((CheckBox) h.getView(R.id.goldChargeCb)).setChecked(item.isSelect());
    }

    @Override
    public int getLayoutId() {
        return 2131492950;
    }
}
