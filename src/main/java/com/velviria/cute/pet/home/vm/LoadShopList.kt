/*
 * Fetches the shop list for a type on the IO dispatcher, then passes the response to the callback
 * after resuming in the caller's context.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.model.ListModel
import com.velviria.cute.pet.home.model.ShopModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取商店列表数据
 */
internal suspend fun HomeViewModel.loadShopList(
    callBack: (BaseResp<ListModel<ShopModel>>) -> Unit,
    type: Int
) {
    val response = withContext(Dispatchers.IO) { fetchShopList(type) }
    callBack(response)
}
