/*
 * Serializable wrapper that holds a single list of any element type.
 */
package com.velviria.cute.pet.base.model

import java.io.Serializable

data class ListModel<T>(var list: List<T>):Serializable
