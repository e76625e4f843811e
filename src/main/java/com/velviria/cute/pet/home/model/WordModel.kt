/*
 * Wraps one text string in data, the element type of every WordInfoModel list.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class WordModel(
    val data: String,
) : Serializable
