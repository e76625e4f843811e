/*
 * Immutable Serializable record with integer id, type, num and present_num, plus string fields for
 * pay_id, icons, price and description. Price is kept as a String, so any arithmetic on it needs
 * parsing first.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class GoldChargeModel(val id: Int,
                           val pay_id: String,
                           val type: Int,
                           val num: Int,
                           val present_num: Int,
                           val icon: String,
                           val top_icon: String,
                           val price: String,
                           val description: String) : Serializable {
}
