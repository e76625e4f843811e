/*
 * Serializable wrapper of one title string, compared by value through data-class equality.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class MissionTitleModel(val title: String) : Serializable {
}
