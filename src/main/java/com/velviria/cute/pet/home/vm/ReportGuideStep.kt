/*
 * Being an extension, it needs a HomeViewModel as receiver, and because it suspends, it must run
 * in a coroutine.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上报引导步骤
 */
internal suspend fun HomeViewModel.reportGuideStep(
    callBack: (BaseResp<Any>) -> Unit,
    step: Int,
    isFinish: Int
) {
    // The report runs on IO; callBack gets the result on the caller's dispatcher.
    val response = withContext(Dispatchers.IO) { guideApiCall( step, isFinish) }
    // callBack runs exactly once per report, with whatever response guideApiCall returned.
    callBack(response)
}
