/*
 * Serializable record of a pet value, its level maximum and an added amount.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class AddValueModel(val pet_value:Int, val level_max_pet_value:Int, val add_pet_value:Int):Serializable
