/*
 * Loads sign data for a user pet through signDataApiCall on the IO dispatcher, then hands the
 * result to the callback on the caller's dispatcher.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.home.model.SignDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取签到数据
 */
internal suspend fun HomeViewModel.loadSignList(
    callBack: (BaseResp<SignDataModel>) -> Unit,
    userPetId: Int
) {
    val response = withContext(Dispatchers.IO) { signDataApiCall(userPetId) }
    callBack(response)
}
