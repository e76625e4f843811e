/*
 * Calls sendCode with phone and area and returns the BaseResp directly instead of using a
 * callback. It does not switch dispatchers, so the request runs in the caller's coroutine context.
 * Failures are caught and returned as BaseResp(-1, msg, null).
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import app.net.ApiClient
import org.json.JSONObject
import retrofit2.HttpException

suspend fun HomeViewModel.sendCodeApiCall(phone: String, area: String): BaseResp<Any> {
    return try {
        return ApiClient.createService(HomeApiService::class.java).sendCode(phone, area)
    } catch (t: Throwable) {
        var msg = t.message.toString()
        if (msg.contains("Unable to resolve host")) {
            msg = "请连接网络"
        }
        if (t is HttpException) {
            try {
                val body = t.response()?.errorBody()?.string()
                // Example: an HTTP error whose body is {"message":"x"} yields BaseResp(-1, "x",
                // null).
                val json = JSONObject(body!!)
                if (json.has("msg")) {
                    msg = json.optString("msg")
                } else if (json.has("message")) {
                    msg = json.optString("message")
                }
            } catch (e: Exception) {
            }
        }
        return BaseResp<Any>(-1, msg, null)
    }
}
