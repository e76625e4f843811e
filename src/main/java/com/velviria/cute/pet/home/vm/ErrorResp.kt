/*
 * Converts any thrown error into a failed BaseResp with code -1, null data and the most specific
 * message available; a null exception message becomes the text "null".
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 统一错误封装
 */
internal fun <T> errorResp(e: Throwable): BaseResp<T> {
    var message = e.message.toString()
    // Host-lookup failures get a fixed connect-to-network prompt instead.
    if (message.contains("Unable to resolve host")) {
        message = "请连接网络"
    }
    if (e is HttpException) {
        try {
            val errorResponse = e.response()
            val errorBody = errorResponse?.errorBody()?.string()
            // A JSON error body's "msg", else "message", overrides the text; a missing or
            // unparsable body throws here, and the catch keeps the earlier message.
            val jsonObject = JSONObject(errorBody)
            if (jsonObject.has("msg")) {
                message = jsonObject.optString("msg")
            } else if (jsonObject.has("message")) {
                message = jsonObject.optString("message")
            }
        } catch (e: Exception) {
        }
    }
    return BaseResp(-1, message, null)
}
