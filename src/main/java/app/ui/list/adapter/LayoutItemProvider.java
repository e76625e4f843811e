package app.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.cute.pet.base.view.rv.RViewHolder;

import d.f.a.b_2;

public abstract class LayoutItemProvider<T> extends b_2 {
    public abstract int getLayoutId();

    @Override
    public RecyclerView.ViewHolder b(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(this.getLayoutId(), parent, false);
        return new RViewHolder(view);
    }
}
