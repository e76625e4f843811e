/*
 * Fetches the shop list for the given type and passes type straight to getShopList. It reports
 * failures like the other fetch functions in this package, with code -1, null data and the most
 * specific message it finds.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.model.ListModel
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 商城数据列表
 */
suspend fun fetchShopList(type: Int): BaseResp<ListModel<ShopModel>> {
    return try {
        val apiService = ApiClient.createService(HomeApiService::class.java)
        // A successful call returns the service's BaseResp unchanged, including whatever code the
        // server put in it.
        apiService.getShopList(type)
    } catch (error: Throwable) {
        var message = error.message.toString()
        if (message.contains("Unable to resolve host")) {
            message = "请连接网络"
        }
        if (error is HttpException) {
            try {
                val errorBody = error.response()?.errorBody()?.string()
                val jsonObject = JSONObject(errorBody ?: "")
                if (jsonObject.has("msg")) {
                    message = jsonObject.optString("msg")
                } else if (jsonObject.has("message")) {
                    message = jsonObject.optString("message")
                }
            } catch (_: Exception) {
            }
        }
        BaseResp(-1, message, null)
    }
}
