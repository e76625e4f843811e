/*
 * Describes one sign-in entry with text, an icon, and separate images for unsigned and signed
 * states.
 */
package com.velviria.cute.pet.home.model

import java.io.Serializable

data class SignModel(
    val title: String,  //标题
    val desc: String,   //描述
    val image: String,  //图标
    val wait_signin_mask: String,       //未签图标
    var had_signin_mask: String        //已签到
) : Serializable
