/*
 * Wraps an optional WordInfoModel, so callers must handle list being null.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class WordDataModel(
    val list: WordInfoModel?,
) : Serializable
