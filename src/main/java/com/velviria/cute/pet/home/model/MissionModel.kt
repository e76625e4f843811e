package com.velviria.cute.pet.home.model

import java.io.Serializable

/**
 * Mutable progress fields feed equals/hashCode; changing them while held in hashed sets breaks
 * lookups.
 */
data class MissionModel(
        val id: Int,
        val data: String,//肥猫币说明
        val action_data: String,//任务说明
        val image: String,//跳转图标
        var task_state: Int,//0进行中 1可领取 2已领取
        var num: Int,//任务所需次数
        var reward_cat_coin: Int,
        var had_finish_num: Int //已完成次数
) : Serializable
