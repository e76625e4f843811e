/*
 * A one-shot suspend callable: construct it with the client id, notice flag and callback, then
 * invoke it from a coroutine, and BindPushApiCall produces the response.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BindPushRequest(
    private val viewModel: HomeViewModel,
    private val callBack: (resp: BaseResp<Any?>) -> Unit,
    private val clientId: String,
    private val systemNotice: Int
) {
    suspend operator fun invoke() {
        // Network work stays on IO; callBack runs after withContext returns, in the caller's
        // context.
        val resp = withContext(Dispatchers.IO) {
            // Each invoke builds a new BindPushApiCall, so invoking twice makes two calls.
            BindPushApiCall(clientId,systemNotice).invoke()
        }
        callBack(resp)
    }
}
