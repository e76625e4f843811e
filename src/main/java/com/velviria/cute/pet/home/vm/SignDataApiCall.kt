/*
 * Fetches sign-in data for one pet; a new HomeApiService is created per call, so the current
 * pet.api.url applies.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.SignDataModel
import com.velviria.cute.pet.home.service.HomeApiService

/**
 * 签到数据接口
 */
internal suspend fun signDataApiCall(userPetId: Int): BaseResp<SignDataModel> {
    // Every failure thrown here is returned as an errorResp result instead of propagating.
    return try {
        ApiClient.createService(HomeApiService::class.java).getSignData(userPetId)
    } catch (e: Throwable) {
        // errorResp turns the exception into a BaseResp, so callers handle one result type.
        errorResp(e)
    }
}
