/*
 * Serializable result that carries a single add_pet_value integer.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class BuyGoodsModel(val add_pet_value:Int):Serializable
