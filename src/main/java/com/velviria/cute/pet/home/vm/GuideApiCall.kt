/*
 * Posts a guide step and finish flag to the home service, and returns any thrown error as a failed
 * response built by errorResp.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.service.HomeApiService

/**
 * 引导步骤接口
 */
internal suspend fun guideApiCall(step: Int, isFinish: Int): BaseResp<Any> {
    return try {
        ApiClient.createService(HomeApiService::class.java).postGuideStep(step, isFinish)
    } catch (e: Throwable) {
        errorResp(e)
    }
}
