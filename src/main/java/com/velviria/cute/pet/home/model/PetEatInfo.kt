/*
 * Serializable record of a pet's eating state, timing and food image, where only an eat_state of 1
 * counts as eating.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class PetEatInfo(
    val eat_state: Int,
    val eat_start_time: Int,
    val eat_length_time: Int,
    val food_image: String,
) : Serializable {
    fun isEating(): Boolean{
        return eat_state == 1
    }
}
