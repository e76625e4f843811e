/*
 * Hands SmartRefreshLayout an empty View wrapped in RefreshHeaderWrapper, so pull-to-refresh shows
 * no indicator of its own. The single INSTANCE holds no state and can be shared.
 */
package app.holder;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

/**
 * Default pull-to-refresh header for every SmartRefreshLayout: a plain view.
 */
public final class PlainRefreshHeaderCreator implements DefaultRefreshHeaderCreator {

    public static final PlainRefreshHeaderCreator INSTANCE = new PlainRefreshHeaderCreator();

    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // A fresh View for each layout, because a view can have only one parent.
        return new RefreshHeaderWrapper(new View(context));
    }
}
