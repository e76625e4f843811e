/*
 * Paged list widget that inflates a status view, a refresh layout and a RecyclerView, and shows
 * the rows of items through a MultiTypeAdapter that shares that list. Callers set page, load that
 * page, then hand the result to setData. setData replaces the rows on page 1 and appends them
 * otherwise, ends the refresh and load-more animations, and chooses between the content and the
 * error layout.
 */
package com.velviria.cute.pet.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velviria.cute.pet.home.R;

import app.ui.list.LoadMoreListener;
import app.ui.list.RefreshListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BaseListView extends FrameLayout {

    public static final int NONE = 0;

    public StatusView statusView;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * items is passed to setItems in the constructor, so the adapter reads this same list, and
     * each change must be followed by notifyDataSetChanged.
     */
    public final MultiTypeAdapter adapter = new MultiTypeAdapter();
    public final ArrayList<Object> items = new ArrayList<>();

    /**
     * setData treats 1 as a fresh load; it never changes page itself, so callers move it with
     * setPage.
     */
    public int page = 1;
    /**
     * Text for the error layout shown when page 1 comes back empty.
     */
    public String emptyText = "";
    /**
     * Loads the current page; pull-to-refresh and load-more call it, so a list that enables them
     * sets it first.
     */
    public Function0<Unit> loadData;

    public BaseListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the layout becomes children of this FrameLayout and the lookups
        // below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.pet_layout_base_list_view, this, true);
        View sv = view.findViewById(R.id.statusView);
        Intrinsics.checkNotNullExpressionValue(sv, "view.findViewById(R.id.statusView)");
        setStatusView((StatusView) sv);

        View rl = view.findViewById(R.id.refreshLayout);
        Intrinsics.checkNotNullExpressionValue(rl, "view.findViewById(R.id.refreshLayout)");
        setRefreshLayout((RefreshLayout) rl);

        View rv = view.findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(rv, "view.findViewById(R.id.recyclerView)");
        setRecyclerView((RecyclerView) rv);

        getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        getRecyclerView().setAdapter(adapter);

        getRefreshLayout().setEnableRefresh(true);
        getRefreshLayout().setEnableLoadMore(true);
        getRefreshLayout().setOnLoadMoreListener(new LoadMoreListener(this));
        getRefreshLayout().setOnRefreshListener(new RefreshListener(this));

        adapter.setItems(items);
    }

    /**
     * Called with each loaded page. Example: page 1 with 10 rows clears the list, adds the 10 and
     * shows content. Page 3 with no rows keeps the rows already shown, marks no more data and
     * still shows content. Page 1 with no rows leaves the list empty and shows the error layout.
     */
    public final void setData(@NonNull List<?> data) {
        if (page == 1) {
            items.clear();
        }
        // An empty page adds nothing and keeps the rows already shown; after page 1's clear the
        // notify shows the list empty.
        if (data.isEmpty()) {
            adapter.notifyDataSetChanged();
            getRefreshLayout().finishLoadMoreWithNoMoreData();
        } else {
            items.addAll(data);
            adapter.notifyDataSetChanged();
            getRefreshLayout().finishLoadMore();
        }
        // Runs in every case, since setData ends both a pull-to-refresh and a load-more.
        getRefreshLayout().finishRefresh();

        if (items.isEmpty() && page == 1) {
            // A null emptyText also takes this branch, so showError gets "" rather than null.
            if (TextUtils.isEmpty(emptyText)) {
                getStatusView().showError(getStatusView().errorLayoutId, StatusView.MATCH_PARENT, "");
            } else {
                getStatusView().showError(getStatusView().errorLayoutId, StatusView.MATCH_PARENT, emptyText);
            }
        } else {
            getStatusView().showContent();
        }
    }

    public final MultiTypeAdapter getAdapter() {
        return adapter;
    }

    public final String getEmptyText() {
        return emptyText;
    }

    public final ArrayList<Object> getItems() {
        return items;
    }

    public final Function0<Unit> getLoadData() {
        return loadData;
    }

    public final int getPage() {
        return page;
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final StatusView getStatusView() {
        return statusView;
    }

    public final void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public final void setStatusView(StatusView statusView) {
        this.statusView = statusView;
    }
}
