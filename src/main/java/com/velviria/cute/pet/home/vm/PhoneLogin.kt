/*
 * Performs the phone login request on the IO dispatcher and returns the LoginModel response
 * directly, with no callback. Thrown errors become a BaseResp with code -1, a readable message and
 * null data.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.LoginModel
import com.velviria.cute.pet.home.service.HomeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

suspend fun phoneLoginApiCall(
    phone: String,
    area: String,
    code: String,
    isBind: String
): BaseResp<LoginModel> {
    return withContext(Dispatchers.IO) {
        try {
            ApiClient.createService(HomeApiService::class.java)
                .phoneLogin(phone, area, code, isBind)
        }catch (e: Throwable){
            // A null exception message becomes the literal text null through toString; a DNS
            // failure, detected by Unable to resolve host, is replaced with the connect-to-network
            // prompt.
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
            // This response is reached only on failure: the -1 code and null data are what callers
            // see for any thrown error.
            BaseResp(-1, errMsg, null)
        }
    }

}
