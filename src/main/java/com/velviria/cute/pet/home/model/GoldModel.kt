/*
 * Serializable wrapper of one integer, cat_coin, compared and copied by value.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class GoldModel(val cat_coin: Int) : Serializable {

}
