/*
 * Loads the deceased list for this device and passes the result to the caller's callback.
 */
package com.velviria.cute.pet.base.http.vm

import androidx.lifecycle.viewModelScope
import app.network.api.DeceasedApi
import app.net.ApiClient
import com.velviria.cute.pet.base.base.BaseViewModel
import com.velviria.cute.pet.base.model.BaseResp
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class BaseVM : BaseViewModel() {
    fun getDeceased(callBack: (resp: BaseResp<Any?>?) -> Unit) {
        viewModelScope.launch {
            val deceased = apiCall {
                // The id is read inside the lambda, so an exception from it is caught by apiCall
                // and returned as code -1.
                ApiClient.createService(DeceasedApi::class.java)
                    .getDeceasedList(MMKV.mmkvWithID("base")?.decodeString("device_id", "")!!, 1000)
            }
            // Runs on the main dispatcher after the IO call returns.
            callBack.invoke(deceased)
        }
    }
}
