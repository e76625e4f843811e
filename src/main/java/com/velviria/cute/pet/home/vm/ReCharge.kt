/*
 * Requests a recharge order for the given id on the IO dispatcher and delivers the OrderModel
 * response to a callback on the caller's context, with the response as the callback's receiver.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.OrderModel
import com.velviria.cute.pet.home.service.HomeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

suspend fun reCharge(
    id:Int,
    callBack:BaseResp<OrderModel>.() -> Unit) {
    reChargeApiCall(id).callBack()
}

/**
 * On success the service's response is returned as is. Any Throwable from the service call, HTTP
 * or not, is mapped to code -1 with a message and null data.
 */
private suspend fun reChargeApiCall(id: Int): BaseResp<OrderModel> {
    return withContext(Dispatchers.IO) {
        try {
            ApiClient.createService(HomeApiService::class.java)
                .reCharge(id)
        }catch (e: Throwable){
            var errMsg = e.message.toString()
            if (errMsg.contains("Unable to resolve host")) {
                errMsg = "请连接网络"
            }
            if (e is HttpException) {
                try {
                    val errorBody = e.response()?.errorBody()?.string()
                    val jsonObject = JSONObject(errorBody)
                    // Example: an error body {"message":"x"} with no msg key yields x, and a body
                    // holding both keys yields the msg value.
                    errMsg = when {
                        jsonObject.has("msg") -> jsonObject.optString("msg")
                        jsonObject.has("message") -> jsonObject.optString("message")
                        else -> errMsg
                    }
                } catch (exception: Exception) {
                    //JSONObject异常处理
                }
            }
            BaseResp(-1, errMsg, null)
        }
    }

}
