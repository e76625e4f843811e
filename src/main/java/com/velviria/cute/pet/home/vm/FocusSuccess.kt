/*
 * Fetches the focus-success result over the network on the IO dispatcher, then hands it to
 * callBack on the caller's context. Any thrown error is turned into a BaseResp with code -1 and a
 * message instead of being propagated.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.FocusSuccessModel
import com.velviria.cute.pet.home.service.HomeApiService
import app.net.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

suspend fun HomeViewModel.focusSuccess(callBack: (resp: BaseResp<FocusSuccessModel>) -> Unit) {
    callBack(withContext(Dispatchers.IO) {
        return@withContext try {
            val apiService = ApiClient.createService(HomeApiService::class.java)
            apiService.focusSuccess()
        } catch (e: Throwable) {
            var msg = e.message.toString()
            // A host-resolution failure is detected by its message text and replaced with a fixed
            // network prompt.
            if (msg.contains("Unable to resolve host")) {
                msg = "请连接网络"
            }
            if (e is HttpException) {
                try {
                    // For HTTP errors, a JSON error body's msg field overrides the text, and
                    // message is used only when msg is absent.
                    val errorJson = e.response()?.errorBody()?.string()
                    val jsonObject = JSONObject(errorJson)
                    if (jsonObject.has("msg")) {
                        msg = jsonObject.optString("msg")
                    } else if (jsonObject.has("message")) {
                        msg = jsonObject.optString("message")
                    }
                } catch (_: Exception) {
                }
            }
            return@withContext BaseResp(-1, msg, null)
        }
    })
}
