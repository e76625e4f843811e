/*
 * A one-shot suspend callable: construct it with the id and callback, then invoke it from a
 * coroutine, and AddValueApiCall produces the response.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.AddValueModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddValueRequest(
    private val viewModel: HomeViewModel,
    private val callBack: (resp: BaseResp<AddValueModel>) -> Unit,
    private val id: Int
) {
    suspend operator fun invoke() {
        // The request runs on IO; callBack then runs in the caller's context with the result.
        val resp = withContext(Dispatchers.IO) {
            // Each invoke builds a new AddValueApiCall, so invoking twice makes two calls.
            AddValueApiCall(id).invoke()
        }
        callBack(resp)
    }
}
