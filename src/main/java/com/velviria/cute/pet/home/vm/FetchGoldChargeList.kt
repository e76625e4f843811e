/*
 * Loads the gold charge list and returns the service's response unchanged on success. On any
 * thrown error it builds a BaseResp with code -1 and null data. Its message comes from the body's
 * "msg" first, then its "message", then a network prompt for host lookup failures, then the
 * exception text.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.model.ListModel
import com.velviria.cute.pet.home.model.GoldChargeModel
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

suspend fun fetchGoldChargeList(): BaseResp<ListModel<GoldChargeModel>> {
    return try {
        val apiService = ApiClient.createService(HomeApiService::class.java)
        apiService.getGoldChargeList()
    } catch (error: Throwable) {
        var message = error.message.toString()
        if (message.contains("Unable to resolve host")) {
            message = "请连接网络"
        }
        if (error is HttpException) {
            try {
                val errorBody = error.response()?.errorBody()?.string()
                // A missing body becomes "", which JSONObject rejects by throwing, so the empty
                // catch below keeps the message chosen before.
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
