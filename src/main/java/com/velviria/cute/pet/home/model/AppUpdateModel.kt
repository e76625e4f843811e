/*
 * Serializable update record in which version is the only mutable field.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class AppUpdateModel(var version:Int, val is_force:Boolean, val content:String, val link:String):Serializable
