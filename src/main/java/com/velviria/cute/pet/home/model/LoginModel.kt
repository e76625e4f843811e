/*
 * Immutable Serializable pair of two strings, token and nickname, compared by value.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class LoginModel(val token: String,
                      val nickname: String) : Serializable
