/*
 * Renames a user's pet by sending userPetId and the new name, with the same failure mapping as the
 * other home calls: caught throwables become BaseResp(-1, message, null).
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

internal class ChangeNameApiCall(private val userPetId: Int, private val name: String) {
    suspend operator fun invoke(): BaseResp<Any?> {
        return try {
            ApiClient.createService(HomeApiService::class.java).changeName(userPetId, name)
        } catch (e: Throwable) {
            var message = e.message.toString()
            // no network: show a connection hint instead of the raw host error
            if (message.contains("Unable to resolve host")) {
                message = "\u8bf7\u8fde\u63a5\u7f51\u7edc"
            }
            // Only HttpException carries a response body; I/O errors such as a failed host lookup
            // skip this and keep the text set above.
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
            // For example, a 400 response with body {"message":"x"} yields BaseResp(-1, "x",
            // null).
            BaseResp(-1, message, null)
        }
    }
}
