/*
 * Sends the feedback content and phone on the IO dispatcher. Any thrown error becomes a code -1
 * response carrying a readable message, and the result then goes to the callback on the caller's
 * context.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

internal suspend fun feedbackRequest(
    callBack: (BaseResp<Any?>) -> Unit,
    content: String,
    phone: String,
) {
  val req = withContext(Dispatchers.IO) {
    try {
      ApiClient
        .createService(HomeApiService::class.java)
        .feedback(content, phone)
    } catch (e: Throwable) {
      // A null exception message becomes the string "null" here.
      var msg = e.message.toString()
      msg = if (msg.contains("Unable to resolve host")) "请连接网络" else msg
      if (e is HttpException) {
        try {
          // Any failure while reading or parsing the error body is swallowed, so msg keeps its
          // earlier value.
          val errorBody = e.response()?.errorBody()?.string()
          val json = JSONObject(errorBody)
          msg =
            if (json.has("msg")) json.optString("msg") else if (json.has("message")) json.optString(
              "message"
            ) else msg
        } catch (ignored: Exception) {
        }
      }
      BaseResp<Any?>(-1, msg, null)
    }
  }

  callBack.invoke(req)
}
