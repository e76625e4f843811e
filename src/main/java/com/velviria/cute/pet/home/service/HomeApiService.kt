/*
 * Retrofit turns each suspend method into one HTTP call to its fixed path and returns the server's
 * BaseResp envelope, typed per endpoint. Every path starts with a slash, so Retrofit resolves it
 * from the host of the base URL and drops any path the base URL has. Parameter names are sent
 * exactly as written, snake_case included. Int values travel as their decimal text.
 */
package com.velviria.cute.pet.home.service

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
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's home API. Reads are GET with query parameters, writes are form-encoded POST
 * (a write without fields is a plain POST).
 */
interface HomeApiService {

    /**
     * No parameters and no body; the returned LoginModel carries the token that AppTest.loggedIn
     * stores under "token".
     */
    @POST("/home/visitor_login")
    suspend fun visitorLogin(): BaseResp<LoginModel>

    @FormUrlEncoded
    @POST("/home/send_code")
    suspend fun sendCode(@Field("phone") phone: String, @Field("area") area: String): BaseResp<Any>

    /**
     * is_bind is a String field, unlike the Int flags elsewhere here, so callers pass its text
     * form.
     */
    @FormUrlEncoded
    @POST("/home/phone_login")
    suspend fun phoneLogin(
        @Field("phone") phone: String,
        @Field("area") area: String,
        @Field("code") code: String,
        @Field("is_bind") is_bind: String
    ): BaseResp<LoginModel>

    @POST("/home/logout")
    suspend fun logout(): BaseResp<Any>

    @GET("/home/data_info")
    suspend fun getDataInfo(): BaseResp<DataInfoModel>

    @GET("/home/pet_list")
    suspend fun getPetList(): BaseResp<ListModel<PetListModel>>

    /**
     * AppTest sends ("Mimi", 1) to give a freshly logged-in visitor a pet.
     */
    @FormUrlEncoded
    @POST("/home/receive_pet")
    suspend fun receivePet(@Field("name") name: String, @Field("id") id: Int): BaseResp<Any>

    @FormUrlEncoded
    @POST("/home/change_name")
    suspend fun changeName(@Field("user_pet_id") user_pet_id: Int, @Field("name") name: String): BaseResp<Any?>

    @FormUrlEncoded
    @POST("/home/add_value")
    suspend fun addValue(@Field("id") id: Int): BaseResp<AddValueModel>

    @GET("/home/word_data")
    suspend fun getWordData(@Query("scene") scene: Int, @Query("id") id: Int): BaseResp<WordDataModel>

    /**
     * AppTest sends step 3 with is_finish 1 to end the new-user guide. FocusTest sends step 1 with
     * 0, after which focus settings open at 00:05 with the guide overlay.
     */
    @FormUrlEncoded
    @POST("/home/guide_step")
    suspend fun postGuideStep(@Field("step") step: Int, @Field("is_finish") is_finish: Int): BaseResp<Any>

    /**
     * GoldModel.cat_coin is the balance the focus tests compare before and after a session.
     */
    @GET("/home/gold")
    suspend fun getGold(): BaseResp<GoldModel>

    @GET("/home/gold_charge_list")
    suspend fun getGoldChargeList(): BaseResp<ListModel<GoldChargeModel>>

    /**
     * Returns an OrderModel; verifyOrder below takes the order id back as a String query
     * parameter.
     */
    @FormUrlEncoded
    @POST("/home/recharge")
    suspend fun reCharge(@Field("id") id: Int): BaseResp<OrderModel>

    @GET("/home/verify_order")
    suspend fun verifyOrder(@Query("order_id") order_id: String): BaseResp<Any>

    @GET("/home/shop_list")
    suspend fun getShopList(@Query("type") type: Int): BaseResp<ListModel<ShopModel>>

    /**
     * A purchase is tied to one pet through user_pet_id, and is_guide is sent as an Int.
     */
    @FormUrlEncoded
    @POST("/home/buy_goods")
    suspend fun buyGoods(
        @Field("goods_id") goods_id: Int,
        @Field("user_pet_id") user_pet_id: Int,
        @Field("is_guide") is_guide: Int
    ): BaseResp<BuyGoodsModel>

    @FormUrlEncoded
    @POST("/home/use_goods")
    suspend fun useGoods(@Field("goods_id") goods_id: Int): BaseResp<Any>

    /**
     * MissionDataModel holds new_user_task_list, whose task_state FocusTest polls until it reads
     * 1.
     */
    @GET("/home/mission_list")
    suspend fun getMissionList(): BaseResp<MissionDataModel>

    @FormUrlEncoded
    @POST("/home/finish_mission")
    suspend fun finishMission(@Field("task_id") task_id: Int): BaseResp<Any?>

    @FormUrlEncoded
    @POST("/home/receive_mission")
    suspend fun receiveMission(@Field("task_id") task_id: Int): BaseResp<Any>

    @GET("/home/sign_data")
    suspend fun getSignData(@Query("user_pet_id") user_pet_id: Int): BaseResp<SignDataModel>

    @FormUrlEncoded
    @POST("/home/sign")
    suspend fun sign(@Field("user_pet_id") user_pet_id: Int): BaseResp<Any>

    /**
     * started_at is a Long and length_time an Int; both are sent as form text with no unit
     * conversion here.
     */
    @FormUrlEncoded
    @POST("/home/start_focus")
    suspend fun startFocus(
        @Field("started_at") started_at: Long,
        @Field("length_time") length_time: Int,
        @Field("is_new_user_guide") is_new_user_guide: Int
    ): BaseResp<Any>

    /**
     * focusSuccess and focusFail send no fields, so they name no session themselves. After one
     * failed session, FocusTest reads abs_fail_num 1 from getFocusInfo.
     */
    @POST("/home/focus_success")
    suspend fun focusSuccess(): BaseResp<FocusSuccessModel>

    @POST("/home/focus_fail")
    suspend fun focusFail(): BaseResp<Any?>

    @GET("/home/focus_info")
    suspend fun getFocusInfo(): BaseResp<FocusInfoModel>

    @FormUrlEncoded
    @POST("/home/bind_push")
    suspend fun bindPush(
        @Field("client_id") client_id: String,
        @Field("system_notice") system_notice: Int,
        @Field("provider") provider: String
    ): BaseResp<Any?>

    @POST("/home/remove_push")
    suspend fun removePush(): BaseResp<Any>

    /**
     * The payload type is nullable, so callers must handle a response without data.
     */
    @GET("/home/app_update")
    suspend fun appUpdate(@Query("system") system: String): BaseResp<AppUpdateModel?>

    @FormUrlEncoded
    @POST("/home/feedback")
    suspend fun feedback(@Field("content") content: String, @Field("phone") phone: String): BaseResp<Any?>
}
