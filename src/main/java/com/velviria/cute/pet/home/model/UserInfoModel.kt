/*
 * Carries the user's id, nickname, phone-binding flag, and new-user guide completion and progress.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class UserInfoModel(
    val uid: String, //uid
    val nickname: String, //昵称
    val is_bind_mobile: Boolean, //是否绑定手机号
    val new_user_guide_ok: Int, // 是否完成新手引导
    val guide_step: Int // 新手引导的进度
) : Serializable
