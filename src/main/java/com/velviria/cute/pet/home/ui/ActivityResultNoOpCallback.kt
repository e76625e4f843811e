/*
 * A response handler that accepts a BaseResp of any payload and does nothing with it.
 */
package com.velviria.cute.pet.home.ui

import com.velviria.cute.pet.base.model.BaseResp

object ActivityResultNoOpCallback : (BaseResp<Any?>) -> Unit {
    override fun invoke(p1: BaseResp<Any?>) = Unit
}
