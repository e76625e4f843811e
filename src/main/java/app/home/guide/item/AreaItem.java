/*
 * List provider for area choices: each row shows an AreaModel's name and count, marks iv_selected
 * from isCheck, and gets a click object built from this provider and the bound model.
 */
package app.home.guide.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.adapter.LayoutItemProvider;

import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.AreaModel;
import com.velviria.cute.pet.home.ui.guide.item.AreaItemClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AreaItem extends LayoutItemProvider<AreaModel> {
    public final Function1<AreaModel, Unit> callback;

    public AreaItem(Function1<? super AreaModel, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The unchecked narrowing from ? super AreaModel works because a function taking a
        // supertype of AreaModel accepts every AreaModel.
        this.callback = (Function1<AreaModel, Unit>) callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_guide_select_area;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, AreaModel areaModel) {
        // The cast comes before the null checks: a null holder passes the cast and fails the
        // check, while another holder type fails at the cast.
        RViewHolder rViewHolder = (RViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(rViewHolder, "holder");
        Intrinsics.checkNotNullParameter(areaModel, "item");
        // Name, two spaces, then count, so a name A with num 12 shows as "A  12".
        rViewHolder.setText(R.id.tv_area, areaModel.getName() + "  " + areaModel.getNum());
        rViewHolder.setVisible(R.id.iv_selected, areaModel.isCheck());
        View itemView = rViewHolder.itemView;
        // itemView and an AreaItemClickListener holding this provider and the model go to
        // id.INSTANCE.setClickListener.
        com.velviria.cute.pet.base.R.id.INSTANCE.setClickListener(itemView, new AreaItemClickListener(this, areaModel));
    }
}
