/*
 * Serializable area entry whose isCheck can change after construction, while name and num stay
 * fixed.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class AreaModel(val name:String, val num:String, var isCheck:Boolean):Serializable
