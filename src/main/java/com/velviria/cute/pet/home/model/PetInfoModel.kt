/*
 * Serializable pet profile that joins identity, level progress and images with eating info, which
 * may be null, and the required animation sets.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class PetInfoModel(
    val id: Int,
    val uid: String,
    val pet_id: Int,
    val state: Int,
    val level: Int,
    val level_max_pet_value: Int,
    val pet_value: Int,
    val pet_name: String,
    val pet_icon: String,
    val image: String,
    val level_name: String,
    val pet_eat_info: PetEatInfo?,
    val pet_animation_list: PetAnim
) : Serializable
