/*
 * Row holder for RecyclerView adapters that caches child lookups by id. It offers chained setters,
 * each returning this, for visibility, text, colour, background and images on those children.
 */
package com.velviria.cute.pet.base.view.rv;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.cute.pet.base.R;

/**
 * 类描述：ViewHolder
 */
public final class RViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public SparseArray<View> views;

    public RViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        views = new SparseArray<View>();
    }

    /**
     * The first lookup of an id searches rootView and stores the result in views; later calls read
     * the SparseArray. The cast to T is unchecked, so asking for the wrong view type fails where
     * the result is used.
     */
    public final <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public final String getString(int resStringId) {
        return itemView.getContext().getResources().getString(resStringId);
    }

    public final int getColor(int resColorId) {
        return itemView.getResources().getColor(resColorId);
    }

    /**
     * Hidden views use GONE, so they take no space in the row.
     */
    public final RViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final RViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public final RViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public final RViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Image loading is delegated to loadImage on R.id.INSTANCE, with the url and defaultRes.
     */
    public final RViewHolder setImage(int viewId, String url, int defaultRes) {
        ImageView view = findView(viewId);
        R.id.INSTANCE.loadImage(view, url, defaultRes);
        return this;
    }
}
