/*
 * Groups the sign-in data: a title, today's sign-in state code and the entry list.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class SignDataModel(
    val top_title: String,
    val today_signin_state: Int, //今日签到状态
    val list: List<SignModel>
) : Serializable
