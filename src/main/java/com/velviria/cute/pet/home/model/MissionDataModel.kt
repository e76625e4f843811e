/*
 * Serializable container of two MissionModel lists and a count; the lists are mutable, so their
 * contents can change after construction.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class MissionDataModel(
        val new_user_task_list: MutableList<MissionModel>,//新手任务
        val every_day_task_list: MutableList<MissionModel>,//每日任务
        val wait_receive_award_num: Int//待领取数量
) : Serializable
