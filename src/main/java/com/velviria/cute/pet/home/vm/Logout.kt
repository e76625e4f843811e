/*
 * Sends the logout request on the IO dispatcher and passes the result to a callback, which runs on
 * the caller's context with the response as its receiver. Failures thrown by the request are
 * folded into a response, so the callback still gets a BaseResp.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

suspend fun logout(callBack:BaseResp<Any>.() -> Unit) {
    logoutApiCall().callBack()
}

private suspend fun logoutApiCall(): BaseResp<Any> {
    return withContext(Dispatchers.IO) {
        try {
            ApiClient.createService(HomeApiService::class.java)
                .logout()
        } catch (e: Throwable) {
            var errMsg = e.message.toString()
            if (errMsg.contains("Unable to resolve host")) {
                errMsg = "请连接网络"
            }
            if (e is HttpException) {
                try {
                    // For an HTTP error the server's JSON body takes priority: msg is preferred
                    // over message, and an unreadable or non-JSON body leaves the earlier text in
                    // place.
                    val errorBody = e.response()?.errorBody()?.string()
                    val jsonObject = JSONObject(errorBody)
                    errMsg = when {
                        jsonObject.has("msg") -> jsonObject.optString("msg")
                        jsonObject.has("message") -> jsonObject.optString("message")
                        else -> errMsg
                    }
                } catch (exception: Exception) {
                    //JSONObject异常处理
                }
            }
            BaseResp(-1, errMsg, null)
        }
    }
}
