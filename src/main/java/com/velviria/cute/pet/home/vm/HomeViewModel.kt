package com.velviria.cute.pet.home.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

class HomeViewModel : ViewModel() {

    /**
     * 签到
     */
    fun sign(user_pet_id: Int, callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            // Failures are caught inside the IO block, so the callback receives an error response
            // instead of an exception.
            val resp = withContext(Dispatchers.IO) {
                try {
                    val service = ApiClient.createService(HomeApiService::class.java)
                    service.sign(user_pet_id)
                } catch (e: Throwable) {
                    errorResponse(e)
                }
            }
            // This runs back on the scope's main dispatcher, and never runs if the ViewModel is
            // cleared first.
            callBack(resp)
        }
    }

    /**
     * 开始专注
     */
    fun startFocus(
        started_at: Long,
        length_time: Int,
        is_new_user_guide: Int,
        callBack: (BaseResp<Any>) -> Unit
    ) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val service = ApiClient.createService(HomeApiService::class.java)
                    service.startFocus(started_at, length_time, is_new_user_guide)
                } catch (e: Throwable) {
                    errorResponse(e)
                }
            }
            callBack(resp)
        }
    }

    /**
     * 使用物品
     */
    fun useGoods(goods_id: Int, callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val service = ApiClient.createService(HomeApiService::class.java)
                    service.useGoods(goods_id)
                } catch (e: Throwable) {
                    errorResponse(e)
                }
            }
            callBack(resp)
        }
    }

    private fun errorResponse(e: Throwable): BaseResp<Any> {
        // A null exception message turns into the text "null" here.
        var errorMsg = e.message.toString()
        if (errorMsg.contains("Unable to resolve host")) {
            errorMsg = "请连接网络"
        }
        if (e is HttpException) {
            try {
                val string = e.response()?.errorBody()?.string()
                // A missing error body becomes an empty string, which JSONObject rejects; the
                // catch below then keeps the earlier message.
                val jsonObject = JSONObject(string.orEmpty())
                // When the body has both fields, "msg" takes precedence over "message".
                if (jsonObject.has("msg")) {
                    errorMsg = jsonObject.optString("msg")
                } else if (jsonObject.has("message")) {
                    errorMsg = jsonObject.optString("message")
                }
            } catch (ex: Exception) {
                // keep the message taken from the exception
            }
        }
        // Code -1 marks failures produced on the client, with no data.
        return BaseResp(-1, errorMsg, null)
    }

}
