/*
 * Switches a FrameLayout between its content, a loading page and an error page. The content is the
 * first child, taken from XML after inflation or inflated from contentLayoutId. The loading and
 * error pages are inflated on first use, added as later children and cached in fields, and their
 * root ids are recorded in hiddenViewIds. showLoading and showError make one of those later
 * children visible, while showContent hides every child whose id is in that list and shows the
 * rest. viewStatus records which of the three was asked for last, and onDetachedFromWindow drops
 * the cached pages so they are rebuilt next time.
 */
package com.velviria.cute.pet.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;
import com.velviria.cute.pet.home.R;

import java.util.ArrayList;

public class StatusView extends FrameLayout {
    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 页面状态：0 内容，1 加载中，2 错误
    public int viewStatus;

    public final ArrayList<Integer> hiddenViewIds = new ArrayList<>();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public static final LayoutParams MATCH_PARENT = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    public final LayoutInflater inflater;
    /**
     * 计算所需创建的页面View Id
     */
    public int errorLayoutId = R.layout.layout_status_error, loadingLayoutId = R.layout.layout_status_loading,
            contentLayoutId = -1;
    /**
     * 临时缓存所有的页面View
     */
    public View errorView, loadingView, contentView;

    public View.OnClickListener retryListener, requestBackListener;

    /**
     * 隐藏其它View 仅显示目标View 用于切换不同的页面状态
     */
    public final void showChildById(int id) {
        // Index 0, the content, is never touched here. Matching is by id, so each page root needs
        // its own id; with one child there is nothing to switch.
        int childCount = getChildCount();
        if (childCount > 1) {
            for (int i = 1; i < childCount; i++) {
                View view = getChildAt(i);
                view.setVisibility(view.getId() == id ? View.VISIBLE : View.GONE);
            }
        }
    }

    {
        // This runs after the FrameLayout constructor, so getContext() is already set.
        inflater = LayoutInflater.from(getContext());
    }


    /**
     * The message, the retry listener and lp are applied only when the page is first built. Later
     * calls just show the cached page again, whatever errorMsg they pass.
     */
    public final void showError(int id, ViewGroup.LayoutParams lp, String errorMsg) {
        viewStatus = 2;
        if (errorView == null) {
            errorView = inflater.inflate(id, null);
            if (!TextUtils.isEmpty(errorMsg)) {
                ((TextView) errorView.findViewById(R.id.tv_statue)).setText(errorMsg);
            }
            final View v = errorView.findViewById(R.id.tv_statue);
            // The retry listener goes on the same tv_statue view that shows the message, and only
            // if it was set before the first showError.
            if (retryListener != null && v != null) {
                v.setOnClickListener(retryListener);
            }

            hiddenViewIds.add(errorView.getId());
            addView(errorView, lp);
        }
        showChildById(errorView.getId());
    }

    public void showLoading() {
        viewStatus = 1;
        if (loadingView == null) {
            loadingView = inflater.inflate(loadingLayoutId, null);
            ImageView apngview = loadingView.findViewById(R.id.iv_loading);
            // The spinner is an animated PNG decoded from the loading_paw drawable resource.
            ResourceStreamLoader recourse = new ResourceStreamLoader(getContext(), R.drawable.loading_paw);
            APNGDrawable apngDrawable = new APNGDrawable(recourse);
            apngview.setImageDrawable(apngDrawable);
            hiddenViewIds.add(loadingView.getId());
            addView(loadingView, MATCH_PARENT);
        }
        showChildById(loadingView.getId());
    }


    public final void showContent() {
        viewStatus = 0;
        // With a content layout set, the old content child is replaced by a fresh inflation
        // inserted at index 0, which keeps the content first.
        if (contentLayoutId != -1) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = inflater.inflate(contentLayoutId, null);
            addView(contentView, 0, MATCH_PARENT);
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.setVisibility(hiddenViewIds.contains(childAt.getId()) ? GONE : VISIBLE);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        View[] views = {errorView, loadingView};
        // A failing removal is printed, and the pages, the id list and listeners are still
        // cleared, so the next showError or showLoading builds and adds its page again.
        try {
            for (View view : views) {
                if (view != null) {
                    removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        errorView = null;
        loadingView = null;
        hiddenViewIds.clear();
        if (retryListener != null) {
            retryListener = null;
        }
        if (requestBackListener != null) {
            requestBackListener = null;
        }
    }


    public int getViewStatus() {
        return viewStatus;
    }

    public void setOnRequestBackListener(View.OnClickListener listener) {
        requestBackListener = listener;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }
}
