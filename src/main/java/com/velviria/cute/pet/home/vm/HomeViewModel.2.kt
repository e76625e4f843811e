package com.velviria.cute.pet.home.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.LoginModel
import com.velviria.cute.pet.home.service.HomeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

class HomeViewModel : ViewModel() {
    /**
     * 验证是否有购买
     */
    fun verifyOrder(orderId: String, callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val api = ApiClient.createService(HomeApiService::class.java)
                    api.verifyOrder(orderId)
                } catch (err: Throwable) {
                    // A null exception message becomes the text "null" here, so message is never
                    // null and the checks below need no null handling.
                    var message = err.message.toString()
                    // A DNS lookup failure usually means there is no network, so the raw text is
                    // replaced with a fixed prompt.
                    if (message.contains("Unable to resolve host")) {
                        message = "请连接网络"
                    }
                    if (err is HttpException) {
                        try {
                            // The error body can be read only once. If it is not JSON, the message
                            // from the lines above is kept. "msg" takes priority over "message".
                            val errorBody = err.response()?.errorBody()?.string()
                            if (errorBody != null) {
                                val json = JSONObject(errorBody)
                                if (json.has("msg")) {
                                    message = json.optString("msg")
                                } else if (json.has("message")) {
                                    message = json.optString("message")
                                }
                            }
                        } catch (e: Exception) {
                            // keep the previous message if the error body can't be parsed
                        }
                    }
                    // Every failure becomes code -1 with null data, so the callback always gets a
                    // response and never an exception.
                    BaseResp(-1, message, null)
                }
            }

            // The callback runs on viewModelScope's dispatcher after the IO work. It is skipped if
            // the ViewModel is cleared first.
            callBack(resp)
        }
    }

    /**
     * 游客登录
     */
    fun visitorLogin(callBack: (BaseResp<LoginModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val api = ApiClient.createService(HomeApiService::class.java)
                    api.visitorLogin()
                } catch (err: Throwable) {
                    // Errors are handled the same way as in verifyOrder.
                    var message = err.message.toString()
                    if (message.contains("Unable to resolve host")) {
                        message = "请连接网络"
                    }
                    if (err is HttpException) {
                        try {
                            val errorBody = err.response()?.errorBody()?.string()
                            if (errorBody != null) {
                                val json = JSONObject(errorBody)
                                if (json.has("msg")) {
                                    message = json.optString("msg")
                                } else if (json.has("message")) {
                                    message = json.optString("message")
                                }
                            }
                        } catch (e: Exception) {
                            // keep the previous message if the error body can't be parsed
                        }
                    }
                    BaseResp(-1, message, null)
                }
            }

            callBack(resp)
        }
    }
}
