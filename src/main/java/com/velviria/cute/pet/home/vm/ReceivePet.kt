/*
 * Calls receivePet with the given name and id on the IO dispatcher, then passes the response to
 * callBack after returning to the caller's context. A thrown error does not propagate; it is
 * turned into BaseResp(-1, msg, null) and handed to callBack.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import app.net.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

suspend fun HomeViewModel.receivePet(name:String, id:Int, callBack: (BaseResp<Any>) -> Unit) {
    val resp = withContext(Dispatchers.IO) {
        try {
            ApiClient.createService(HomeApiService::class.java).receivePet(name, id)
        } catch (t: Throwable) {
            var msg = t.message.toString()
            if (msg.contains("Unable to resolve host")) {
                msg = "请连接网络"
            }
            if (t is HttpException) {
                try {
                    val body = t.response()?.errorBody()?.string()
                    // If the error body is null or not JSON, the call throws here and the empty
                    // catch swallows it, so msg keeps the exception text or the network prompt.
                    val json = JSONObject(body!!)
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
