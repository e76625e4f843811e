/*
 * Groups four lists of AnimData, one for each named pet animation, into one serializable value.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class PetAnim(
    val wait_eat_animation: List<AnimData>,
    val eating_animation: List<AnimData>,
    val caress_animation: List<AnimData>,
    val eye_animation: List<AnimData>
) : Serializable
