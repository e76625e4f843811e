/*
 * Immutable holder for an order's identifiers, several payment URLs, payment parameters and a
 * free-order flag.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class OrderModel(
    val third_order_id: String,
    val out_trade_no: String,
    val default_url: String,
    val pay_url: String,
    val alipay_pay_url: String,
    val wechat_pay_url: String,
    val alipay_parameters: String,
    val is_free: Boolean
): Serializable
