/*
 * Fetches the gold data through HomeApiService and converts any thrown error into a BaseResp with
 * code -1, null data and a readable message, which is taken from the server's JSON error body when
 * that body parses.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.GoldModel
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

suspend fun fetchGold(): BaseResp<GoldModel> {
    return try {
        val apiService = ApiClient.createService(HomeApiService::class.java)
        apiService.getGold()
    } catch (error: Throwable) {
        // Kotlin's toString on a null message gives the text "null", so message is never null from
        // here on.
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
