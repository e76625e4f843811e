/*
 * Binds one sign-in day: the title and three image layers come from SignModel, and the
 * had_signin_mask and wait_signin_mask strings decide whether tv_count shows, whether the row
 * reacts to taps and which title background it gets. Both masks are tested with TextUtils.isEmpty,
 * so null and the empty string count the same.
 */
package app.home.mission.item;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.adapter.LayoutItemProvider;

import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.base.view.rv.RViewHolder;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.SignModel;
import com.velviria.cute.pet.home.ui.mission.item.SignUpItemNoOpClick;
import com.velviria.cute.pet.home.ui.mission.item.SignUpItemSignInClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SignUpItem extends LayoutItemProvider<SignModel> {
    public final Function1<String, Unit> callback;

    public SignUpItem(Function1<? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The unchecked narrowing from ? super String works because a function taking a supertype
        // of String accepts every String.
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_mission_sign_up;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, SignModel signModel) {
        RViewHolder rViewHolder = (RViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(rViewHolder, "holder");
        Intrinsics.checkNotNullParameter(signModel, "item");
        rViewHolder.setText(R.id.tv_title, signModel.getTitle());
        rViewHolder.setImage(R.id.iv_sign, signModel.getImage(), 0);
        rViewHolder.setImage(R.id.iv_had_sign, signModel.getHad_signin_mask(), 0);
        // tv_count is shown exactly when had_signin_mask has text.
        if (TextUtils.isEmpty(signModel.getHad_signin_mask())) {
            rViewHolder.setVisible(R.id.tv_count, false);
        } else {
            rViewHolder.setVisible(R.id.tv_count, true);
        }
        View view = rViewHolder.itemView;
        // Each bind sets a click object on the row: SignUpItemNoOpClick when wait_signin_mask is
        // empty, else a SignUpItemSignInClick for this provider and model.
        if (TextUtils.isEmpty(signModel.getWait_signin_mask())) {
            id.INSTANCE.setClickListener(view, SignUpItemNoOpClick.INSTANCE);
        } else {
            id.INSTANCE.setClickListener(view, new SignUpItemSignInClick(this, signModel));
        }
        // The background is black only when both masks are empty; if either has text, such as
        // had_signin_mask set and wait_signin_mask empty, the title goes orange.
        rViewHolder.setBackgroundRes(R.id.tv_title, TextUtils.isEmpty(signModel.getWait_signin_mask()) && TextUtils.isEmpty(signModel.getHad_signin_mask()) ? R.drawable.home_sign_bg_black : R.drawable.home_sign_bg_orange);
        rViewHolder.setImage(R.id.iv_can_sign, signModel.getWait_signin_mask(), 0);
    }
}
