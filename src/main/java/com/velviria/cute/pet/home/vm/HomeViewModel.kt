/*
 * Wraps the home screen's server calls in a callback API for the UI. Each public method launches a
 * coroutine in viewModelScope and gets a BaseResp, either from the network on Dispatchers.IO or
 * from a shared helper. It then hands that result to the caller's callback. Failures are caught
 * and turned into a BaseResp with code -1 and a readable message, either by errorResponse or by
 * inline copies of its logic. The methods share no state, so they can be called in any order and
 * at the same time.
 */
package com.velviria.cute.pet.home.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.model.ListModel
import com.velviria.cute.pet.home.model.AddValueModel
import com.velviria.cute.pet.home.model.AppUpdateModel
import com.velviria.cute.pet.home.model.BuyGoodsModel
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.FocusInfoModel
import com.velviria.cute.pet.home.model.FocusSuccessModel
import com.velviria.cute.pet.home.model.GoldChargeModel
import com.velviria.cute.pet.home.model.GoldModel
import com.velviria.cute.pet.home.model.LoginModel
import com.velviria.cute.pet.home.model.MissionDataModel
import com.velviria.cute.pet.home.model.OrderModel
import com.velviria.cute.pet.home.model.PetListModel
import com.velviria.cute.pet.home.model.ShopModel
import com.velviria.cute.pet.home.model.SignDataModel
import com.velviria.cute.pet.home.model.WordDataModel
import com.velviria.cute.pet.home.service.HomeApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import com.velviria.cute.pet.home.vm.focusFail as focusFailCall
import com.velviria.cute.pet.home.vm.focusSuccess as focusSuccessCall
import com.velviria.cute.pet.home.vm.getFocusInfo as getFocusInfoCall
import com.velviria.cute.pet.home.vm.getGoldChargeList as getGoldChargeListCall
import com.velviria.cute.pet.home.vm.logout as logoutCall
import com.velviria.cute.pet.home.vm.reCharge as reChargeCall
import com.velviria.cute.pet.home.vm.receiveMission as receiveMissionCall
import com.velviria.cute.pet.home.vm.receivePet as receivePetCall
import com.velviria.cute.pet.home.vm.removePush as removePushCall
import retrofit2.HttpException

/**
 * Holds no fields. Each request lives only in its own coroutine, and the lambda the caller passes
 * is the only link back to the UI.
 */
class HomeViewModel : ViewModel() {

    /**
     * 签到
     */
    fun sign(user_pet_id: Int, callBack: (BaseResp<Any>) -> Unit) {
        // viewModelScope is cancelled when the ViewModel is cleared, so a callback pending at that
        // point is never invoked.
        viewModelScope.launch {
            // withContext suspends until the IO block finishes and yields the try expression's
            // value: either the service result or errorResponse's failure object.
            val resp = withContext(Dispatchers.IO) {
                try {
                    // A service instance is created on every call instead of being cached in a
                    // field.
                    val service = ApiClient.createService(HomeApiService::class.java)
                    service.sign(user_pet_id)
                } catch (e: Throwable) {
                    // Catching Throwable means any failure, including a missing network or HTTP
                    // error status, reaches the callback as data instead of crashing the
                    // coroutine.
                    errorResponse(e)
                }
            }
            // Runs back on the launching dispatcher after the IO block, which is the main thread
            // for viewModelScope, so the callback may touch views.
            callBack(resp)
        }
    }

    /**
     * 开始专注
     */
    fun startFocus(
        started_at: Long,
        length_time: Int,
        is_new_user_guide: Int,
        callBack: (BaseResp<Any>) -> Unit
    ) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val service = ApiClient.createService(HomeApiService::class.java)
                    service.startFocus(started_at, length_time, is_new_user_guide)
                } catch (e: Throwable) {
                    errorResponse(e)
                }
            }
            callBack(resp)
        }
    }

    /**
     * 使用物品
     */
    fun useGoods(goods_id: Int, callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val service = ApiClient.createService(HomeApiService::class.java)
                    service.useGoods(goods_id)
                } catch (e: Throwable) {
                    errorResponse(e)
                }
            }
            callBack(resp)
        }
    }

    /**
     * 验证是否有购买
     */
    fun verifyOrder(orderId: String, callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val api = ApiClient.createService(HomeApiService::class.java)
                    api.verifyOrder(orderId)
                } catch (err: Throwable) {
                    // For a null exception message, toString() gives the text "null", so message
                    // is never null here.
                    var message = err.message.toString()
                    // A DNS lookup failure's raw text is swapped for a fixed prompt asking the
                    // user to connect to the network.
                    if (message.contains("Unable to resolve host")) {
                        message = "请连接网络"
                    }
                    // For HTTP error statuses, a server-supplied text replaces the exception text.
                    // "msg" wins over "message", so a body of {"msg":"a","message":"b"} yields
                    // "a".
                    if (err is HttpException) {
                        try {
                            // errorBody().string() reads the body stream, which can only be
                            // consumed once.
                            val errorBody = err.response()?.errorBody()?.string()
                            if (errorBody != null) {
                                val json = JSONObject(errorBody)
                                if (json.has("msg")) {
                                    message = json.optString("msg")
                                } else if (json.has("message")) {
                                    message = json.optString("message")
                                }
                            }
                        } catch (e: Exception) {
                            // keep the previous message if the error body can't be parsed
                        }
                    }
                    // The failure result uses code -1 with null data. Callers must check the code
                    // before using the data.
                    BaseResp<Any>(-1, message, null)
                }
            }

            callBack(resp)
        }
    }

    /**
     * 游客登录
     */
    fun visitorLogin(callBack: (BaseResp<LoginModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val api = ApiClient.createService(HomeApiService::class.java)
                    api.visitorLogin()
                } catch (err: Throwable) {
                    // Same error mapping as verifyOrder. It is repeated inline because the failure
                    // value must be typed BaseResp<LoginModel>, while errorResponse returns
                    // BaseResp<Any>.
                    var message = err.message.toString()
                    if (message.contains("Unable to resolve host")) {
                        message = "请连接网络"
                    }
                    if (err is HttpException) {
                        try {
                            val errorBody = err.response()?.errorBody()?.string()
                            if (errorBody != null) {
                                val json = JSONObject(errorBody)
                                if (json.has("msg")) {
                                    message = json.optString("msg")
                                } else if (json.has("message")) {
                                    message = json.optString("message")
                                }
                            }
                        } catch (e: Exception) {
                            // keep the previous message if the error body can't be parsed
                        }
                    }
                    // With null data, a failed guest login gives the callback no LoginModel. Only
                    // the message is usable.
                    BaseResp<LoginModel>(-1, message, null)
                }
            }

            callBack(resp)
        }
    }


    /**
     * Error handling for this and the following IO-wrapped calls is whatever the called helper
     * does. There is no try/catch at this level.
     */
    fun phoneLogin(phone: String,area: String,code: String,is_bind: String, callBack: (resp: BaseResp<LoginModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                phoneLoginApiCall(phone,area,code,is_bind)
            }
            callBack(resp)
        }
    }

    fun checkUpdate(callBack: (resp: BaseResp<AppUpdateModel?>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                checkUpdateApiCall()
            }
            callBack(resp)
        }
    }

    fun getMissionList(callBack: (resp: BaseResp<MissionDataModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                fetchMissionList()
            }
            callBack(resp)
        }
    }

    fun finishMission(task_id: Int, callBack: (resp: BaseResp<Any?>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                finishMissionApiCall(task_id)
            }
            callBack(resp)
        }
    }

    fun getDataInfo(callBack: (resp: BaseResp<DataInfoModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                getDataInfoApiCall()
            }
            callBack(resp)
        }
    }

    fun sendCode(phone: String,area: String,callBack: (resp: BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                sendCodeApiCall(phone,area)
            }
            callBack(resp)
        }
    }

    fun buyGoods(goods_id: Int,user_pet_id: Int,is_guide: Int, callBack: (resp: BaseResp<BuyGoodsModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                // Builds a request object from the three arguments and immediately calls its
                // invoke operator, all inside the IO context.
                BuyGoodsApiCall(goods_id,user_pet_id,is_guide)()
            }
            callBack(resp)
        }
    }

    fun getGold(callBack: (resp: BaseResp<GoldModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                fetchGold()
            }
            callBack(resp)
        }
    }

    fun getPetList(callBack: (resp: BaseResp<ListModel<PetListModel>>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                fetchPetList()
            }
            callBack(resp)
        }
    }

    fun getWord(scene: Int,id: Int, callBack: (resp: BaseResp<WordDataModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                wordApiCall(scene, id)
            }
            callBack(resp)
        }
    }

    fun addValue(id: Int, callBack: (BaseResp<AddValueModel>) -> Unit) {
        viewModelScope.launch {
            // There is no withContext here. The request gets this ViewModel and the callback, so
            // any thread switch and the callback call happen inside its invoke.
            AddValueRequest(this@HomeViewModel, callBack, id)()
        }
    }

    fun bindPush(client_id: String, system_notice: Int, callBack: (BaseResp<Any?>) -> Unit) {
        viewModelScope.launch {
            BindPushRequest(this@HomeViewModel, callBack, client_id, system_notice)()
        }
    }

    fun getShopList(type: Int, callBack: (BaseResp<ListModel<ShopModel>>) -> Unit) {
        viewModelScope.launch {
            // The callback is passed down instead of a result returned, so loadShopList decides
            // when and on which thread it fires.
            loadShopList(callBack, type)
        }
    }

    fun getSignList(user_pet_id: Int, callBack: (BaseResp<SignDataModel>) -> Unit) {
        viewModelScope.launch {
            loadSignList(callBack, user_pet_id)
        }
    }

    fun guideStep(step: Int, is_finish: Int, callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            reportGuideStep(callBack, step, is_finish)
        }
    }

    fun changeName(user_pet_id: Int, name: String, callBack: (BaseResp<Any?>) -> Unit) {
        viewModelScope.launch {
            changeNameRequest(callBack, user_pet_id, name)
        }
    }

    fun feedback(content: String, phone: String, callBack: (BaseResp<Any?>) -> Unit) {
        viewModelScope.launch {
            feedbackRequest(callBack, content, phone)
        }
    }

    fun receivePet(name: String, id: Int, callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            // The aliased import is needed because a plain receivePet(name, id, callBack) call
            // would resolve to this same member and recurse forever. The alias targets the
            // package-level function.
            receivePetCall(name, id, callBack)
        }
    }

    fun removePush(callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            removePushCall(callBack)
        }
    }

    fun receiveMission(task_id: Int, callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            receiveMissionCall(task_id, callBack)
        }
    }

    /**
     * The callback is the first parameter here, unlike every other method. The delegate takes id
     * first, so the arguments are reordered.
     */
    fun reCharge(callBack: (BaseResp<OrderModel>) -> Unit, id: Int) {
        viewModelScope.launch {
            reChargeCall(id, callBack)
        }
    }

    fun logout(callBack: (BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            logoutCall(callBack)
        }
    }

    fun getGoldChargeList(callBack: (BaseResp<ListModel<GoldChargeModel>>) -> Unit) {
        viewModelScope.launch {
            getGoldChargeListCall(callBack)
        }
    }

    fun focusSuccess(callBack: (BaseResp<FocusSuccessModel>) -> Unit) {
        viewModelScope.launch {
            focusSuccessCall(callBack)
        }
    }

    fun focusFail(callBack: (BaseResp<Any?>) -> Unit) {
        viewModelScope.launch {
            focusFailCall(callBack)
        }
    }

    fun getFocusInfo(callBack: (BaseResp<FocusInfoModel>) -> Unit) {
        viewModelScope.launch {
            getFocusInfoCall(callBack)
        }
    }

    /**
     * Shared failure mapper for sign, startFocus and useGoods. It follows the same rules as the
     * inline copies in verifyOrder and visitorLogin.
     */
    private fun errorResponse(e: Throwable): BaseResp<Any> {
        var errorMsg = e.message.toString()
        if (errorMsg.contains("Unable to resolve host")) {
            errorMsg = "请连接网络"
        }
        if (e is HttpException) {
            try {
                // The error body is null when the response carries none.
                val string = e.response()?.errorBody()?.string()
                // orEmpty turns a missing body into "", which JSONObject rejects by throwing. The
                // catch below then keeps the exception-based message.
                val jsonObject = JSONObject(string.orEmpty())
                if (jsonObject.has("msg")) {
                    errorMsg = jsonObject.optString("msg")
                } else if (jsonObject.has("message")) {
                    errorMsg = jsonObject.optString("message")
                }
            } catch (ex: Exception) {
                // keep the message taken from the exception
            }
        }
        // The type arguments are inferred as Any, which fits the callers whose callbacks expect
        // BaseResp<Any>.
        return BaseResp(-1, errorMsg, null)
    }

}
