/*
 * Custom title bar that inflates its layout into itself and makes the back icon trigger the host
 * activity's back handling. The constructor reads an optional titleText attribute to set the
 * title, and setTitle replaces that text later.
 */
package com.velviria.cute.pet.base.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.R

class BaseTitleBarView(context: Context, val attrs: AttributeSet?) : FrameLayout(context, attrs){
    private lateinit var titleTv:TextView
    private lateinit var backIv:ImageView
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.base_title_bar_view,this,true)
        titleTv = view.findViewById(R.id.tv_title)
        backIv = view.findViewById(R.id.iv_back)
        // The context is cast to Activity, so this view must be created with an Activity context,
        // or a click on the back icon throws.
        backIv.setClickListener { (context as Activity).onBackPressed() }

        val arr = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBarView)
        // A null or empty title keeps the layout's text.
        val title = arr.getString(R.styleable.BaseTitleBarView_titleText)
        if (!TextUtils.isEmpty(title)){
            titleTv.text = title
        }
        // Recycling the typed array after the title is read frees it for reuse.
        arr.recycle()
    }
    fun setTitle(text:String){
        titleTv.text = text
    }
}
