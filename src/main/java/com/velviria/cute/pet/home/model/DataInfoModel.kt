/*
 * Serializable bundle of one user info object, a list of pet info entries and a back_image string.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class DataInfoModel(val user_info: UserInfoModel, val user_pet_info_list: List<PetInfoModel>, val back_image: String):Serializable
