/*
 * Runs focusFailApiCall on the IO dispatcher, then passes its result to callBack on the caller's
 * context.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.focusFail(callBack: (resp: BaseResp<Any?>) -> Unit) {
    callBack(withContext(Dispatchers.IO) { focusFailApiCall() })
}
