/*
 * Maps a string action code plus a JSON payload to a screen launch, a popup or an activity call.
 * Code 102 opens a web page from the payload's data field. Code 110 picks a target from
 * global_type and func_type, then either builds an Intent that is started at the end or handles
 * the case inline and returns early. Failures inside the 110 branch are shown as a toast on the
 * application's current activity.
 */
package app.ui.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.holder.AppHolder
import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.base.base.BaseApplication
import com.velviria.cute.pet.base.R.id.openAppSettings
import com.velviria.cute.pet.base.R.id.showToast
import com.velviria.cute.pet.base.utils.WebActivity
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity
import com.velviria.cute.pet.home.ui.mine.activity.SettingActivity
import com.velviria.cute.pet.home.ui.mine.dialog.MineDialog
import com.velviria.cute.pet.home.ui.shop.activity.ShopActivity
import com.lxj.xpopup.core.PopupInfo
import org.json.JSONObject

/**
 * ActionRouter是一个对象类，用于处理应用程序中的路由逻辑
 * 它根据不同的操作类型和内容，将用户导航到不同的界面或执行相应的操作
 * 主要功能包括处理设置、Web浏览、首页跳转、购物、专注、任务等不同类型的路由请求
 */
object ActionRouter {

    /**
     * 根据给定的上下文，动作和动作内容进行不同的跳转
     * 此方法用于处理不同类型的动作，并根据动作内容进行相应的跳转
     *
     * @param context 上下文环境，通常为Activity
     * @param action 动作类型，用于决定跳转的目标
     * @param actionContent 动作内容，包含跳转所需的额外信息
     */
    fun dispatchAction(context: Context, action: String, actionContent: String) {
        // 根据动作类型进行不同的跳转处理
        if (action == "102") {
            // 解析json，获取跳转数据信息
            val data = JSONObject(actionContent).optString("data")
            // There is no try here, so a payload that is not valid JSON throws out of
            // dispatchAction, while a missing data key passes an empty string.
            WebActivity.start(context, data)
        } else if (action == "110" && !TextUtils.isEmpty(actionContent)) {
            try {
                val actionContentJSON = JSONObject(actionContent)
                // getString throws JSONException on a missing key, so a payload lacking func_type,
                // for example, ends in the catch toast instead of navigating.
                val globalType = actionContentJSON.getString("global_type")
                val funcType = actionContentJSON.getString("func_type")
                // 缺少 data 字段时抛出异常
                actionContentJSON.getString("data")

                // 根据全局类型和功能类型，确定跳转的目标界面
                val intent = when (globalType) {
                    "home" -> {
                        when (funcType) {
                            "main" -> Intent(context, HomeActivity::class.java)
                            "focus" -> Intent(context, FocusSettingActivity::class.java)
                            "atm" -> Intent(context, GoldChargeActivity::class.java)
                            "shop" -> Intent(context, ShopActivity::class.java)
                            "mine" -> {
                                // 显示我的对话框
                                val popupInfo = PopupInfo()
                                // The cast throws ClassCastException when the context is not an
                                // Activity, and the catch below turns that into a toast.
                                val mineDialog: BasePopupView = MineDialog(context as Activity)
                                mineDialog.popupInfo = popupInfo
                                mineDialog.show()
                                // Returns so that no Intent reaches startActivity; unknown
                                // func_type or global_type values likewise return without doing
                                // anything.
                                return
                            }
                            "mission" -> {
                                // 检查上下文是否为HomeActivity的实例，如果是，则显示任务对话框
                                if (context is HomeActivity) {
                                    context.showMissionDialog()
                                }
                                // Returns even when the context is not a HomeActivity, so in that
                                // case the mission request is silently ignored.
                                return
                            }
                            else -> return
                        }
                    }

                    "setting" -> {
                        when (funcType) {
                            "main" -> Intent(context, SettingActivity::class.java)
                            "open_notification" -> {
                                // 开启应用通知权限，如果上下文为HomeActivity的实例
                                if (context is HomeActivity) {
                                    openAppSettings(context, context.activityResultLauncher)
                                }
                                return
                            }
                            else -> return
                        }
                    }
                    else -> return
                }

                context.startActivity(intent)
            } catch (e: Exception) {
                (AppHolder.application as BaseApplication).activityRef?.get()?.let {
                    // The toast goes to the activity held by the application's activityRef; if
                    // that reference or its target is null, the error is dropped without notice.
                    showToast(it, e.message.toString())
                }
            }
        }
    }
}
