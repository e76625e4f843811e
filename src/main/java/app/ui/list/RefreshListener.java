package app.ui.list;

import com.velviria.cute.pet.base.view.BaseListView;

import d.m.a.b.d.d.f_2;

import e.r.b.o;

public final class RefreshListener implements f_2 {

    public final BaseListView listView;

    public RefreshListener(BaseListView listView) {
        this.listView = listView;
    }

    @Override
    public final void a(d.m.a.b.d.a.f_2 it) {
        // A refresh restarts paging at page 1, so load-more continues from page 2.
        listView.setPage(1);
        // 访问未初始化的 loadData 时抛出异常
        o.n("loadData");

        throw null;
    }

}
