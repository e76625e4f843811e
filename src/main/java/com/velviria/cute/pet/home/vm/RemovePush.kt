/*
 * Calls removePush on the IO dispatcher and hands the result to callBack, which receives either
 * the service response or a code -1 BaseResp built from the caught error.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import app.net.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

suspend fun HomeViewModel.removePush(callBack: (BaseResp<Any>) -> Unit) {
    val resp = withContext(Dispatchers.IO) {
        try {
            ApiClient.createService(HomeApiService::class.java).removePush()
        } catch (t: Throwable) {
            // When t.message is null, toString() yields "null"; a message containing "Unable to
            // resolve host" is swapped for a fixed connect-to-network prompt.
            var msg = t.message.toString()
            if (msg.contains("Unable to resolve host")) {
                msg = "请连接网络"
            }
            if (t is HttpException) {
                try {
                    val body = t.response()?.errorBody()?.string()
                    val json = JSONObject(body!!)
                    // The msg field wins over message; with neither present, msg keeps its earlier
                    // value.
                    if (json.has("msg")) {
                        msg = json.optString("msg")
                    } else if (json.has("message")) {
                        msg = json.optString("message")
                    }
                } catch (e: Exception) {
                }
            }
            BaseResp<Any>(-1, msg, null)
        }
    }
    callBack(resp)
}
