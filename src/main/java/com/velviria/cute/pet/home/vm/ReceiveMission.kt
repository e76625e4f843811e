/*
 * Claims a mission by task id through two entry points that share one private request function.
 * The first is a top-level function with a receiver-style callback. The second is a HomeViewModel
 * extension whose callback takes the response as a plain argument.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

suspend fun receiveMission(
    taskId: Int,
    callBack:BaseResp<Any>.() -> Unit) {
    receiveMissionApiCall(taskId).callBack()
}

private suspend fun receiveMissionApiCall(taskId: Int): BaseResp<Any> {
    return withContext(Dispatchers.IO) {
        try {
            ApiClient.createService(HomeApiService::class.java)
                .receiveMission(taskId)
        }catch (e: Throwable){
            var errMsg = e.message.toString()
            if (errMsg.contains("Unable to resolve host")) {
                errMsg = "请连接网络"
            }
            if (e is HttpException) {
                try {
                    val errorBody = e.response()?.errorBody()?.string()
                    val jsonObject = JSONObject(errorBody)
                    errMsg = when {
                        jsonObject.has("msg") -> jsonObject.optString("msg")
                        jsonObject.has("message") -> jsonObject.optString("message")
                        else -> errMsg
                    }
                } catch (exception: Exception) {
                    //JSONObject异常处理
                }
            }
            // Any failure yields code -1 with null data, so callers get a response object even
            // when the request never reached the server.
            BaseResp(-1, errMsg, null)
        }
    }

}

suspend fun HomeViewModel.receiveMission(taskId:Int, callBack: (BaseResp<Any>) -> Unit) {
    val resp = withContext(Dispatchers.IO) {
        receiveMissionApiCall(taskId)
    }
    // This runs after withContext returns, so the callback executes on the calling coroutine's
    // dispatcher rather than on IO.
    callBack(resp)
}
