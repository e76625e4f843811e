/*
 * Defines the refresh container's API. Each setter and action returns the RefreshLayout so calls
 * can be chained, and the two listeners are the scwang smart-refresh library's types.
 */
package widget.refresh.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 刷新布局
 */
public interface RefreshLayout {
	@NonNull
	ViewGroup getLayout();
	RefreshLayout setEnableLoadMore(boolean enable); // 开启或关闭加载功能
	/** <p>开启或关闭刷新功能</p>*/
	RefreshLayout setEnableRefresh(boolean enable);
	RefreshLayout setOnLoadMoreListener(com.scwang.smart.refresh.layout.listener.OnLoadMoreListener listener);
	RefreshLayout finishLoadMore();
	RefreshLayout setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener listener); // 设置刷新事件监听器
	RefreshLayout autoRefresh(); // 自动刷新
	RefreshLayout autoLoadMore(); // 自动加载
}
