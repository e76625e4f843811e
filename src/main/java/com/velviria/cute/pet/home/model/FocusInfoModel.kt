/*
 * Immutable Serializable value holder for five integer counters and one message string, with
 * data-class equality, copy and toString.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class FocusInfoModel(val insist_day: Int,
                          val continuity_insist_day: Int,
                          val abs_length_time: Int,
                          val abs_win_num: Int,
                          val abs_fail_num: Int,
                          val msg: String) : Serializable {
}
