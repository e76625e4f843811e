package com.velviria.cute.pet.home.vm

import androidx.lifecycle.viewModelScope
import com.velviria.cute.pet.base.base.BaseViewModel
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.model.ListModel
import com.velviria.cute.pet.home.model.AppUpdateModel
import com.velviria.cute.pet.home.model.BuyGoodsModel
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.GoldModel
import com.velviria.cute.pet.home.model.LoginModel
import com.velviria.cute.pet.home.model.MissionDataModel
import com.velviria.cute.pet.home.model.PetListModel
import com.velviria.cute.pet.home.model.WordDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every method here follows one pattern: start a coroutine in viewModelScope, run the request on
 * the IO dispatcher, then hand the response to callBack on the main thread. If the ViewModel is
 * cleared first, the scope is cancelled and callBack never runs.
 */
class HomeViewModel : BaseViewModel() {

    fun phoneLogin(phone: String,area: String,code: String,is_bind: String, callBack: (resp: BaseResp<LoginModel>) -> Unit) {
        viewModelScope.launch {
            // withContext suspends without blocking the main thread, and execution resumes on the
            // main dispatcher once the request returns.
            val resp = withContext(Dispatchers.IO) {
                apiCallPhoneLogin(phone,area,code,is_bind)
            }
            // callBack runs only after the request returns normally. If it throws, callBack is
            // skipped and the exception goes to viewModelScope.
            callBack(resp)
        }
    }

    fun checkUpdate(callBack: (resp: BaseResp<AppUpdateModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallCheckUpdate()
            }
            callBack(resp)
        }
    }

    fun getMissionList(callBack: (resp: BaseResp<MissionDataModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallGetMissionList()
            }
            callBack(resp)
        }
    }

    fun finishMission(task_id: Int, callBack: (resp: BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallFinishMission(task_id)
            }
            callBack(resp)
        }
    }

    fun getDataInfo(callBack: (resp: BaseResp<DataInfoModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallGetDataInfo()
            }
            callBack(resp)
        }
    }

    fun sendCode(phone: String,area: String,callBack: (resp: BaseResp<Any>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallSendCode(phone,area)
            }
            callBack(resp)
        }
    }

    /**
     * Each call starts its own coroutine, so repeated taps send repeated purchase requests.
     */
    fun buyGoods(goods_id: Int,user_pet_id: Int,is_guide: Int, callBack: (resp: BaseResp<BuyGoodsModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallBuyGoods(goods_id,user_pet_id,is_guide)
            }
            callBack(resp)
        }
    }

    fun getGold(callBack: (resp: BaseResp<GoldModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallGetGold()
            }
            callBack(resp)
        }
    }

    fun getPetList(callBack: (resp: BaseResp<ListModel<PetListModel>>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallGetPetList()
            }
            callBack(resp)
        }
    }

    fun getWord(scene: Int,id: Int, callBack: (resp: BaseResp<WordDataModel>) -> Unit) {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                apiCallGetWord(scene, id)
            }
            callBack(resp)
        }
    }
}
