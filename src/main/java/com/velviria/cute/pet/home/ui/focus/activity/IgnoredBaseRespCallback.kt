/*
 * Singleton response callback that accepts any BaseResp and discards it.
 */
package com.velviria.cute.pet.home.ui.focus.activity

import com.velviria.cute.pet.base.model.BaseResp

object IgnoredBaseRespCallback : (BaseResp<Any>) -> Unit {
    override fun invoke(it: BaseResp<Any>) {
    }
}
