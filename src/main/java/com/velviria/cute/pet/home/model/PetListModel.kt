/*
 * Serializable list entry that pairs a pet's id and nickname with its animation strings.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class PetListModel(
    val id: Int,
    val nickname: String,
    val animation: List<String>,
) : Serializable
