/*
 * Handler passed to bindPush by HomeActivity; it discards whatever response arrives.
 */
package com.velviria.cute.pet.home.ui

import com.velviria.cute.pet.base.model.BaseResp

internal object BindPushCallback : (BaseResp<Any?>) -> Unit {
    override fun invoke(p1: BaseResp<Any?>) = Unit
}
