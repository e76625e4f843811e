/*
 * Calls the home service's finishMission endpoint for one task and never rethrows; any error
 * becomes a BaseResp with code -1, null data and the best message found.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

internal suspend fun finishMissionApiCall(taskId: Int): BaseResp<Any?> {
  return try {
    ApiClient
      .createService(HomeApiService::class.java)
      .finishMission(taskId)
  } catch (e: Throwable) {
    // A null exception message becomes the literal text "null".
    var msg = e.message.toString()
    msg = if (msg.contains("Unable to resolve host")) "请连接网络" else msg
    if (e is HttpException) {
      try {
        // Body parsing failures fall through, keeping the exception text or the offline message.
        val errorBody = e.response()?.errorBody()?.string()
        val json = JSONObject(errorBody)
        // A server "msg" key wins over "message"; with neither key, the earlier text stays.
        msg = if (json.has("msg")) json.optString("msg") else if (json.has("message")) json.optString("message") else msg
      } catch (ignored: Exception) {
      }
    }
    BaseResp<Any?>(-1, msg, null)
  }
}
