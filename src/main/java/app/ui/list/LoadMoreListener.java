/*
 * Handles the refresh layout's load-more gesture for a BaseListView. It raises the list's page by
 * one, then runs the list's loadData function. When loadData is unset it throws Kotlin's
 * uninitialized-property exception instead.
 */
package app.ui.list;

import com.velviria.cute.pet.base.view.BaseListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreListener implements OnLoadMoreListener {

    public final BaseListView listView;

    public LoadMoreListener(BaseListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onLoadMore(RefreshLayout it) {
        // The page is raised before loadData runs, so loadData sees the new value; for example,
        // page 2 becomes 3 before the call.
        listView.setPage(listView.getPage() + 1);
        Function0<Unit> loadData = listView.getLoadData();
        if (loadData != null) {
            loadData.invoke();
            return;
        }
        // 访问未初始化的 loadData 时抛出异常
        Intrinsics.throwUninitializedPropertyAccessException("loadData");
        
        // Never reached, because the call above always throws.
        throw null;
    }
}
