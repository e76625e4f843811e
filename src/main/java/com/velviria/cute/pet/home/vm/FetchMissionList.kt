/*
 * Wraps the mission list request so that callers get a BaseResp whether the call succeeds or
 * throws, with failures mapped to code -1 and null data.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.MissionDataModel
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 任务列表数据
 */
suspend fun fetchMissionList(): BaseResp<MissionDataModel> {
    return try {
        val apiService = ApiClient.createService(HomeApiService::class.java)
        apiService.getMissionList()
    } catch (error: Throwable) {
        var message = error.message.toString()
        // Exception text about an unresolvable host is replaced by a prompt asking the user to
        // connect to the network.
        if (message.contains("Unable to resolve host")) {
            message = "请连接网络"
        }
        if (error is HttpException) {
            try {
                val errorBody = error.response()?.errorBody()?.string()
                val jsonObject = JSONObject(errorBody ?: "")
                // When the body holds both keys, "msg" wins, and optString turns a non-string
                // value into its string form.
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
