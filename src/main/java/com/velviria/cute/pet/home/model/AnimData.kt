/*
 * Serializable holder for a single string field named data.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class AnimData(val data:String):Serializable
