/*
 * Base MultiType item delegate whose subclasses supply a layout resource id. It inflates that
 * layout for each new row and wraps the view in an RViewHolder.
 */
package app.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.cute.pet.base.view.rv.RViewHolder;

import com.drakeet.multitype.ItemViewDelegate;

public abstract class LayoutItemProvider<T> extends ItemViewDelegate<T, RecyclerView.ViewHolder> {
    public abstract int getLayoutId();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself, while parent still
        // provides the layout params.
        View view = LayoutInflater.from(context).inflate(this.getLayoutId(), parent, false);
        return new RViewHolder(view);
    }
}
