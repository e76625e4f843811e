/*
 * Runs view-model network requests so that failures come back as a BaseResp value, not an
 * exception. apiCall moves the request onto the IO dispatcher. Any throwable becomes code -1 with
 * a message taken from the exception, a network prompt, or the error body's JSON.
 */
package com.velviria.cute.pet.base.base

import androidx.lifecycle.ViewModel
import com.velviria.cute.pet.base.model.BaseResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

open class BaseViewModel : ViewModel() {
    /**
     * 在IO线程执行接口请求，出现异常时返回code为-1的BaseResp，并尽量从错误响应中解析提示信息
     */
    suspend inline fun apiCall(crossinline call: suspend (CoroutineScope) -> BaseResp<Any?>): BaseResp<Any?> {
        return withContext(Dispatchers.IO) {
            try {
                call(this)
            } catch (e: Throwable) {
                // A null exception message becomes the text "null" here.
                var message = e.message.toString()
                if (message.contains("Unable to resolve host")){
                    message = "请连接网络"
                }
                if (e is HttpException){
                    try {
                        val errorBody = e.response()?.errorBody()
                        val string = errorBody?.string()
                        // A missing or non-JSON body throws, and the empty catch then keeps the
                        // message set above.
                        val jsonObject = JSONObject(string)
                        // "msg" wins when both keys are present.
                        if (jsonObject.has("msg")) {
                            message = jsonObject.optString("msg")
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.optString("message")
                        }
                    } catch (e: Exception) {
                    }
                }
                BaseResp(-1, message, null)
            }
        }
    }
}
