/*
 * Serializable option entry where only isSelect is mutable; it is a constructor property, so
 * toggling it changes equals and hashCode.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class GoldPayWayModel(val way: String,
                            val title: String,
                            val image: Int,
                            var isSelect: Boolean): Serializable
