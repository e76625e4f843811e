/*
 * Binds a MissionModel row: name, finished-of-total schedule, coin reward and image, then styles
 * tv_task_state by task_state. States 0, 1 and 2 each set the state text, background, text colour,
 * click object and iv_coin visibility, then pick the colour for the schedule text. Click objects
 * are built on each bind from this provider and the model; any other state returns before the
 * schedule colour is set.
 */
package app.home.mission.item;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.adapter.LayoutItemProvider;

import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.MissionModel;
import com.velviria.cute.pet.home.ui.mission.item.MissionItemGoToClick;
import com.velviria.cute.pet.home.ui.mission.item.MissionItemReceiveClick;
import com.velviria.cute.pet.home.ui.mission.item.MissionItemNoOpClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class MissionItem extends LayoutItemProvider<MissionModel> {

    /**
     * Both functions arrive as ? super MissionModel and are narrowed by unchecked casts, which
     * hold because a function taking a supertype accepts every MissionModel.
     */
    public final Function1<MissionModel, Unit> goTo;
    public final Function1<MissionModel, Unit> receive;

    public MissionItem(Function1<? super MissionModel, Unit> goTo, Function1<? super MissionModel, Unit> receive) {
        Intrinsics.checkNotNullParameter(goTo, "goTo");
        Intrinsics.checkNotNullParameter(receive, "receive");
        this.goTo = (Function1<MissionModel, Unit>) goTo;
        this.receive = (Function1<MissionModel, Unit>) receive;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_mission;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MissionModel missionModel) {
        // Set by exactly one of the three known-state branches and parsed with Color.parseColor
        // after them; unknown states never reach the parse.
        String scheduleColor;
        RViewHolder rViewHolder = (RViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(rViewHolder, "holder");
        Intrinsics.checkNotNullParameter(missionModel, "item");
        rViewHolder.setText(R.id.tv_task_name, missionModel.getData());
        // For had_finish_num 3 and num 5, the two values fill home_mission_task_schedule's format
        // arguments in that order; Arrays.copyOf with length 2 keeps both entries as they are.
        Object[] formatArgs = {missionModel.getHad_finish_num(), missionModel.getNum()};
        Context context = rViewHolder.itemView.getContext();
        String schedule = context.getResources().getString(R.string.home_mission_task_schedule, Arrays.copyOf(formatArgs, 2));
        rViewHolder.setText(R.id.tv_task_schedule, schedule);
        // A reward_cat_coin of 20 shows as "X20".
        rViewHolder.setText(R.id.tv_task_coin, "X" + missionModel.getReward_cat_coin());
        rViewHolder.setImage(R.id.iv_mission, missionModel.getImage(), R.drawable.cp_ic_read_advs_live);
        int task_state = missionModel.getTask_state();
        // State 0 falls to the outer else; states 1 and 2 are told apart inside this block.
        if (task_state != 0) {
            if (task_state == 1) {
                rViewHolder.setText(R.id.tv_task_state, rViewHolder.getString(R.string.home_mission_not_completed));
                rViewHolder.setBackgroundRes(R.id.tv_task_state, R.drawable.home_bg_mission_go_to);
                rViewHolder.setTextColor(R.id.tv_task_state, rViewHolder.getColor(R.color.cp_color_white));
                // State 1 is the only state that shows iv_coin, and its tap object is a
                // MissionItemReceiveClick built from this provider and the model.
                id.INSTANCE.setClickListener(rViewHolder.findView(R.id.tv_task_state), new MissionItemReceiveClick(this, missionModel));
                rViewHolder.setVisible(R.id.iv_coin, true);
                scheduleColor = "#1A1A1A";
            } else if (task_state != 2) {
                // Any state besides 0, 1 and 2 returns here, so tv_task_state, iv_coin, the click
                // object and the schedule colour keep whatever the holder had from an earlier
                // bind.
                return;
            } else {
                rViewHolder.setText(R.id.tv_task_state, rViewHolder.getString(R.string.home_mission_completed));
                rViewHolder.setBackgroundRes(R.id.tv_task_state, R.drawable.home_bg_mission_completed);
                rViewHolder.setTextColor(R.id.tv_task_state, rViewHolder.getColor(R.color.cp_color_white));
                // State 2 passes the shared MissionItemNoOpClick.INSTANCE instead of a per-model
                // object, so each of the three states still sets a click object.
                id.INSTANCE.setClickListener(rViewHolder.findView(R.id.tv_task_state), MissionItemNoOpClick.INSTANCE);
                rViewHolder.setVisible(R.id.iv_coin, false);
                scheduleColor = "#FC5315";
            }
        } else {
            rViewHolder.setText(R.id.tv_task_state, rViewHolder.getString(R.string.home_mission_not_started));
            rViewHolder.setBackgroundRes(R.id.tv_task_state, R.drawable.home_bg_mission_not_started);
            rViewHolder.setTextColor(R.id.tv_task_state, rViewHolder.getColor(R.color.cp_color_gray7));
            // State 0 pairs the gray7 text colour with a MissionItemGoToClick built from this
            // provider and the model.
            id.INSTANCE.setClickListener(rViewHolder.findView(R.id.tv_task_state), new MissionItemGoToClick(this, missionModel));
            rViewHolder.setVisible(R.id.iv_coin, false);
            scheduleColor = "#1A1A1A";
        }
        // Runs once, after whichever branch chose scheduleColor.
        rViewHolder.setTextColor(R.id.tv_task_schedule, Color.parseColor(scheduleColor));
    }
}
