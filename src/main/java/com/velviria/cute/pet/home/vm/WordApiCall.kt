/*
 * Fetches word data for a scene and id from the home service; any thrown error, including HTTP
 * failures, is returned as a failed BaseResp rather than propagated.
 */
package com.velviria.cute.pet.home.vm

import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.WordDataModel
import com.velviria.cute.pet.home.service.HomeApiService

/**
 * 文案接口
 */
internal suspend fun wordApiCall(
    scene: Int,
    id: Int
): BaseResp<WordDataModel> {
    return try {
        ApiClient.createService(HomeApiService::class.java).getWordData(scene, id)
    } catch (e: Throwable) {
        errorResp(e)
    }
}
