/*
 * Holds one shop item: its coin price, level, and whether it is bought or in use.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class ShopModel(
    val id: Int,
    val type: Int,
    val name: String,
    val image: String,
    val cat_coin: Int,
    val state: Int,
    val level: Int,
    val use_now: Boolean, //是否正在使用
    val is_buy: Boolean //是否购买
) : Serializable
