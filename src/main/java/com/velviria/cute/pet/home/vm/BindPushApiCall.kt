/*
 * Registers a push client id with the server, passing the systemNotice flag and the fixed provider
 * name "getui", and reports failures as a BaseResp with code -1 and null data.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

internal class BindPushApiCall(private val clientId: String, private val systemNotice: Int) {
    suspend operator fun invoke(): BaseResp<Any?> {
        return try {
            ApiClient.createService(HomeApiService::class.java).bindPush(clientId,systemNotice,"getui")
        } catch (e: Throwable) {
            // A null throwable message becomes the literal text "null" here, so the checks below
            // always get a string.
            var message = e.message.toString()
            // no network: show a connection hint instead of the raw host error
            if (message.contains("Unable to resolve host")) {
                message = "\u8bf7\u8fde\u63a5\u7f51\u7edc"
            }
            if (e is HttpException) {
                // prefer the server's error message from the response body
                try {
                    // errorBody().string() reads the body once; a missing or non-JSON body makes
                    // the parse throw, and the catch below keeps the earlier message.
                    val jsonObject = JSONObject(e.response()?.errorBody()?.string())
                    if (jsonObject.has("msg")) {
                        message = jsonObject.optString("msg")
                    } else if (jsonObject.has("message")) {
                        message = jsonObject.optString("message")
                    }
                } catch (ignored: Exception) {
                }
            }
            BaseResp(-1, message, null)
        }
    }
}
