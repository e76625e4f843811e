/*
 * Generic serializable response wrapper in which code defaults to -1, msg to empty, and data can
 * be null.
 */
package com.velviria.cute.pet.base.model

import java.io.Serializable

data class BaseResp<T>(var code: Int = -1,
                       var msg: String = "",
                       var data: T?):Serializable
