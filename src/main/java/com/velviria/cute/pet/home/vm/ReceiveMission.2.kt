package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.receiveMission(taskId:Int, callBack: (BaseResp<Any>) -> Unit) {
    val resp = withContext(Dispatchers.IO) {
        receiveMissionApiCall(taskId)
    }
    // The request runs on the IO dispatcher, and the callback runs back in the caller's context.
    callBack(resp)
}
