/*
 * Shows a two-column grid of shop items whose list arrives as a JSON string in the fragment
 * arguments. initData reads the arguments into type, shopList and isGuide. lazyLoad then
 * configures the BaseListView and registers the item binder that type selects.
 */
package com.velviria.cute.pet.home.ui.shop.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.velviria.cute.pet.base.base.BaseFragment;
import com.velviria.cute.pet.base.view.BaseListView;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.ShopModel;
import app.ui.shop.item.ShopEatItem;
import app.ui.shop.item.ShopSceneItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ShopListFragment extends BaseFragment {
    public int type = 0x01;
    public List<ShopModel> shopList = new ArrayList<>();
    public boolean isGuide = false;

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Type 0x01 selects eat items and 0x02 selects scene items; any other value registers no
        // binder for ShopModel.
        type = bundle.getInt("type", 0x01);
        String data = bundle.getString("list");
        Type listType = new ShopListType().getType();
        isGuide = bundle.getBoolean("is_guide", false);
        // ShopListType carries the generic list type, which Gson needs to build ShopModel elements
        // rather than raw maps.
        shopList = new Gson().fromJson(data, listType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_shop_list;
    }

    /**
     * Refresh and load-more are both switched off, and the whole list from initData is set at once
     * at the end.
     */
    @Override
    public void lazyLoad() {
        ((BaseListView) (getView() == null ? null : getView().findViewById(R.id.list_base))).getRefreshLayout().setEnableRefresh(false);
        ((BaseListView) (getView() == null ? null : getView().findViewById(R.id.list_base))).getRefreshLayout().setEnableLoadMore(false);
        ((BaseListView) (getView() == null ? null : getView().findViewById(R.id.list_base))).getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (type == 0x01)
            ((BaseListView) (getView() == null ? null : getView().findViewById(R.id.list_base))).getAdapter().register(ShopModel.class, new ShopEatItem(requireActivity(), isGuide));

        else if (type == 0x02)
            ((BaseListView) (getView() == null ? null : getView().findViewById(R.id.list_base))).getAdapter().register(ShopModel.class, new ShopSceneItem(requireActivity()));
        ((BaseListView) (getView() == null ? null : getView().findViewById(R.id.list_base))).setData(shopList);
    }
}
