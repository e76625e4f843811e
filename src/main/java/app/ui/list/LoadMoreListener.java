package app.ui.list;

import com.velviria.cute.pet.base.view.BaseListView;

import widget.refresh.api.f_2;
import d.m.a.b.d.d.e_2;

import e.r.b.o;

public final class LoadMoreListener implements e_2 {

    public final BaseListView listView;

    public LoadMoreListener(BaseListView listView) {
        this.listView = listView;
    }

    @Override
    public final void a(f_2 it) {
        // Advances the list view's page counter by one before loading the next page.
        listView.setPage(listView.getPage() + 1);
        // 访问未初始化的 loadData 时抛出异常
        o.n("loadData");
        
        throw null;
    }
}
