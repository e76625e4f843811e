/*
 * Handles the start button on the focus settings screen: it calls a() on the referenced object if
 * one has been set, then asks the activity to start focusing with true.
 */
package app.ui.home.focus

import android.view.View
import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity
import d.c.a.a.a.c_2
import kotlin.jvm.internal.Ref

/**
 * FocusSettingClickListener类实现了View.OnClickListener接口，专门用于处理专注设置界面的开始按钮点击事件
 * 它在用户点击开始专注按钮后执行必要的操作，如清理资源和启动专注模式
 *
 * @param activity 专注设置界面的Activity实例
 * @param guideRef 引导层的ObjectRef引用，用于关闭引导层
 */
class FocusSettingClickListener(private val guideRef: Ref.ObjectRef<c_2?>, private val activity: FocusSettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 关闭引导层
        guideRef.element?.a()
        // 开始专注
        activity.startFocus(true)
    }
}
