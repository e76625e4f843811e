/*
 * Buys goods for a user's pet through the home API, forwarding goodsId, userPetId and isGuide
 * unchanged. Success returns the service response as-is; any throwable is caught and mapped to
 * code -1 with an error message, so callers check the code rather than catching exceptions.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.BuyGoodsModel
import com.velviria.cute.pet.home.service.HomeApiService
import org.json.JSONObject
import retrofit2.HttpException

internal class BuyGoodsApiCall(private val goodsId: Int, private val userPetId: Int, private val isGuide: Int) {
    suspend operator fun invoke(): BaseResp<BuyGoodsModel> {
        return try {
            ApiClient.createService(HomeApiService::class.java).buyGoods(goodsId, userPetId, isGuide)
        } catch (e: Throwable) {
            var message = e.message.toString()
            // no network: show a connection hint instead of the raw host error
            if (message.contains("Unable to resolve host")) {
                message = "\u8bf7\u8fde\u63a5\u7f51\u7edc"
            }
            if (e is HttpException) {
                // prefer the server's error message from the response body
                try {
                    val jsonObject = JSONObject(e.response()?.errorBody()?.string())
                    // When the body has both keys, "msg" wins; a value that is not a string is
                    // turned into text by optString.
                    if (jsonObject.has("msg")) {
                        message = jsonObject.optString("msg")
                    } else if (jsonObject.has("message")) {
                        message = jsonObject.optString("message")
                    }
                } catch (ignored: Exception) {
                }
            }
            BaseResp(-1, message, null)
        }
    }
}
