/*
 * Centered popup with a title, a message and two labelled buttons. onCreate fills the four text
 * views from the constructor values. Each button runs its own callback and then closes the popup.
 */
package com.velviria.cute.pet.base.view

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.R

class CommonDialog(context: Context,
                   private val title:String, private val content:String,
                   private val left:String, private val right:String,
                   private val leftClick:()->Unit, private val rightClick:()->Unit):CenterPopupView(context){
    /**
     * The popup base class inflates this layout as the dialog's content.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_common

    override fun onCreate() {
        findViewById<TextView>(R.id.commonDialogTitleTv).text = title
        findViewById<TextView>(R.id.commonDialogContentTv).text = content
        findViewById<TextView>(R.id.commonDialogLeftTv).text = left
        findViewById<TextView>(R.id.commonDialogRightTv).text = right
        // The callback runs before dismiss, so it executes while the popup is still showing.
        findViewById<TextView>(R.id.commonDialogLeftTv).setClickListener {
            leftClick.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.commonDialogRightTv).setClickListener {
            rightClick.invoke()
            dismiss()
        }
    }
}
