/*
 * List provider for section-title rows: it inflates home_item_mission_title and copies the
 * MissionTitleModel's title into tv_task_name.
 */
package app.home.mission.item;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.adapter.LayoutItemProvider;

import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.MissionTitleModel;

import kotlin.jvm.internal.Intrinsics;

public final class MissionTitleItem extends LayoutItemProvider<MissionTitleModel> {

    @Override
    public int getLayoutId() {
        return R.layout.home_item_mission_title;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MissionTitleModel missionTitleModel) {
        // The cast comes before the null checks, so a holder of another type fails at the cast and
        // a null one fails at the check.
        RViewHolder rViewHolder = (RViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(rViewHolder, "holder");
        Intrinsics.checkNotNullParameter(missionTitleModel, "item");
        // Only this text is set; the bind attaches no click object.
        rViewHolder.setText(R.id.tv_task_name, missionTitleModel.getTitle());
    }
}
