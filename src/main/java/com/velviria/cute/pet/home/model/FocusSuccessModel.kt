/*
 * Serializable holder of one integer, coin_num, which alone decides data-class equality.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class FocusSuccessModel(val coin_num:Int): Serializable
