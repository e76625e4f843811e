/*
 * Calls the add-value endpoint for one id and turns any failure into a BaseResp instead of letting
 * it propagate. On error the message is built in steps: the throwable's text, then a fixed hint
 * for host-resolution failures, then a server-supplied "msg" or "message" from an HTTP error body,
 * with later steps overriding earlier ones.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.AddValueModel
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

internal class AddValueApiCall(val id: Int) {
    /**
     * Being an operator, callers run it as AddValueApiCall(id)().
     */
    suspend operator fun invoke(): BaseResp<AddValueModel> {
        return try {
            ApiClient.createService(HomeApiService::class.java).addValue(id)
        } catch (e: Throwable) {
            var message = e.message.toString()
            // no network: show a connection hint instead of the raw host error
            if (message.contains("Unable to resolve host")) {
                message = "\u8bf7\u8fde\u63a5\u7f51\u7edc"
            }
            if (e is HttpException) {
                // prefer the server's error message from the response body
                try {
                    val jsonObject = JSONObject(e.response()?.errorBody()?.string())
                    if (jsonObject.has("msg")) {
                        message = jsonObject.optString("msg")
                    } else if (jsonObject.has("message")) {
                        message = jsonObject.optString("message")
                    }
                } catch (ignored: Exception) {
                }
            }
            // Code -1 with null data marks a failure; on success the service's own BaseResp is
            // returned untouched.
            BaseResp(-1, message, null)
        }
    }

}
