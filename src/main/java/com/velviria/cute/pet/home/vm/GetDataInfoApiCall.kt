/*
 * Requests data info and returns it directly, with no dispatcher switch or callback. Failures
 * return BaseResp(-1, msg, null) instead of throwing.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.service.HomeApiService
import app.net.ApiClient
import org.json.JSONObject
import retrofit2.HttpException

suspend fun HomeViewModel.getDataInfoApiCall(): BaseResp<DataInfoModel> =
    try {
        val apiService = ApiClient.createService(HomeApiService::class.java)
        apiService.getDataInfo()
    } catch (e: Throwable) {
        // toString keeps this non-null, so a null exception message becomes the text "null".
        var msg = e.message.toString()
        if (msg.contains("Unable to resolve host")) {
            msg = "请连接网络"
        }
        if (e is HttpException) {
            try {
                val errorJson = e.response()?.errorBody()?.string()
                // A missing or non-JSON error body makes this throw. That exception is ignored,
                // and the earlier message is kept.
                val jsonObject = JSONObject(errorJson)
                if (jsonObject.has("msg")) {
                    msg = jsonObject.optString("msg")
                } else if (jsonObject.has("message")) {
                    msg = jsonObject.optString("message")
                }
            } catch (_: Exception) {
            }
        }
        BaseResp(-1, msg, null)
    }
