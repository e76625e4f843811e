/*
 * Reports a focus failure to the home service. Every thrown error becomes a code -1 response with
 * a message instead of propagating.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

internal suspend fun focusFailApiCall(): BaseResp<Any?> {
  return try {
    ApiClient
      .createService(HomeApiService::class.java)
      .focusFail()
  } catch (e: Throwable) {
    var msg = e.message.toString()
    msg = if (msg.contains("Unable to resolve host")) "请连接网络" else msg
    if (e is HttpException) {
      try {
        val errorBody = e.response()?.errorBody()?.string()
        val json = JSONObject(errorBody)
        // For example, an HTTP error whose body is {"message":"x"} gives msg "x". A body with
        // neither key keeps the earlier text.
        msg = if (json.has("msg")) json.optString("msg") else if (json.has("message")) json.optString("message") else msg
      } catch (ignored: Exception) {
      }
    }
    return BaseResp<Any?>(-1, msg, null)
  }
}
