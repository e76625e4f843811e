/*
 * Hands SmartRefreshLayout an empty View wrapped in RefreshFooterWrapper, so load-more shows no
 * indicator of its own. The single INSTANCE holds no state and can be shared.
 */
package app.holder;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

/**
 * Default load-more footer for every SmartRefreshLayout: a plain view.
 */
public final class PlainRefreshFooterCreator implements DefaultRefreshFooterCreator {

    public static final PlainRefreshFooterCreator INSTANCE = new PlainRefreshFooterCreator();

    @Override
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        // A fresh View for each layout, because a view can have only one parent.
        return new RefreshFooterWrapper(new View(context));
    }
}
