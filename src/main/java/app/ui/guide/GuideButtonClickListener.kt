/*
 * Runs the supplied callback on click, then calls a() on whatever the shared reference holds at
 * that moment, skipping it while the reference is still null.
 */
package app.ui.guide

import android.view.View
import d.c.a.a.a.c_2
import kotlin.jvm.internal.Ref

/**
 * 按钮点击监听器类，用于处理引导层的点击事件
 * 该类实现了View.OnClickListener接口，将点击事件委托给外部提供的回调函数处理
 *
 * @param guideCallback 当按钮被点击时执行的回调函数
 * @param guideRef 引导遮罩层的ObjectRef引用，用于在点击后关闭遮罩
 */
class GuideButtonClickListener(private val guideCallback: () -> Unit,private val guideRef: Ref.ObjectRef<c_2?>) : View.OnClickListener {
    override fun onClick(v: View) {
        guideCallback.invoke()
        // 点击后直接关闭遮罩
        guideRef.element?.a()
    }
}
