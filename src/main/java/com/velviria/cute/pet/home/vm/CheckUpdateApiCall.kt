/*
 * Asks the home service for app update info for the android platform. Any failure becomes a
 * response with code -1 instead of an exception, so callers only need to check the code.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.AppUpdateModel
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

internal suspend fun checkUpdateApiCall(): BaseResp<AppUpdateModel?> {
  return try {
    ApiClient
      .createService(HomeApiService::class.java)
      .appUpdate("android")
  } catch (e: Throwable) {
    var msg = e.message.toString()
    // A host-resolution failure gets a fixed network prompt in place of the raw exception text.
    msg = if (msg.contains("Unable to resolve host")) "请连接网络" else msg
    if (e is HttpException) {
      try {
        val errorBody = e.response()?.errorBody()?.string()
        val json = JSONObject(errorBody)
        // A server-supplied "msg" wins over "message". A missing or unparsable body keeps the
        // earlier text.
        msg = if (json.has("msg")) json.optString("msg") else if (json.has("message")) json.optString("message") else msg
      } catch (ignored: Exception) {
      }
    }
    return BaseResp<AppUpdateModel?>(-1, msg, null)
  }
}
