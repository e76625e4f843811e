/*
 * Handles pull-to-refresh for a BaseListView by resetting its page to 1 and running its loadData
 * function. When that function is unset it throws Kotlin's uninitialized-property exception.
 */
package app.ui.list;

import com.velviria.cute.pet.base.view.BaseListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshListener implements OnRefreshListener {

    public final BaseListView listView;

    public RefreshListener(BaseListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onRefresh(RefreshLayout it) {
        // Resetting the page before loading means the load starts from the first page, whatever
        // page load-more had reached.
        listView.setPage(1);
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
