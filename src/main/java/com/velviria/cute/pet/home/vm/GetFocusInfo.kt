/*
 * Loads focus info on the IO dispatcher and passes the result to callBack. Any thrown error is
 * converted into a BaseResp with code -1 and a readable message.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.FocusInfoModel
import com.velviria.cute.pet.home.service.HomeApiService
import app.net.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

suspend fun HomeViewModel.getFocusInfo(callBack: (resp: BaseResp<FocusInfoModel>) -> Unit) {
    callBack(withContext(Dispatchers.IO) {
        return@withContext try {
            val apiService = ApiClient.createService(HomeApiService::class.java)
            apiService.getFocusInfo()
        } catch (e: Throwable) {
            // A null exception message turns into the literal text "null" here rather than
            // failing.
            var msg = e.message.toString()
            if (msg.contains("Unable to resolve host")) {
                msg = "请连接网络"
            }
            if (e is HttpException) {
                try {
                    // string() consumes the error body. A null or non-JSON body makes parsing
                    // throw, and that exception is ignored.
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
            // Code -1 with null data signals failure, so the caller gets only msg.
            return@withContext BaseResp(-1, msg, null)
        }
    })
}
