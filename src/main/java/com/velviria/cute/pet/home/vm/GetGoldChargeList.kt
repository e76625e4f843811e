/*
 * Runs the charge list fetch on the IO dispatcher, then hands the result to callBack back in the
 * caller's coroutine context.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.model.ListModel
import com.velviria.cute.pet.home.model.GoldChargeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.getGoldChargeList(callBack: (BaseResp<ListModel<GoldChargeModel>>) -> Unit) {
    val resp = withContext(Dispatchers.IO) {
        fetchGoldChargeList()
    }
    callBack(resp)
}
