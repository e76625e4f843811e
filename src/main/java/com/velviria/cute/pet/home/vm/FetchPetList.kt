/*
 * Requests the pet list and turns any exception into BaseResp(-1, message, null), so callers check
 * the response code instead of catching.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.model.ListModel
import com.velviria.cute.pet.home.model.PetListModel
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 宠物列表数据
 */
suspend fun fetchPetList(): BaseResp<ListModel<PetListModel>> {
    return try {
        val apiService = ApiClient.createService(HomeApiService::class.java)
        apiService.getPetList()
    } catch (error: Throwable) {
        var message = error.message.toString()
        if (message.contains("Unable to resolve host")) {
            message = "请连接网络"
        }
        // Only HTTP errors carry a response body to read, so for other errors, such as I/O
        // failures, the message from the steps above stands.
        if (error is HttpException) {
            try {
                // Reading the body with string() consumes it. A body that is not JSON object text
                // throws inside this try, which leaves message unchanged.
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
