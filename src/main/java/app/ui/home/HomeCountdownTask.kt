package app.ui.home

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.HomeActivity
import kotlin.jvm.internal.Ref

/**
 * 倒计时任务类，用于处理宠物吃东西的倒计时逻辑
 * 该类实现了Runnable接口，通过Handler定期执行以更新UI上的倒计时显示
 *
 * @param activity HomeActivity的实例，用于访问UI组件和Handler
 * @param endTime 倒计时结束时间，以毫秒为单位的长整型引用
 * @param totalSeconds 倒计时总时长，以秒为单位
 */
class HomeCountdownTask(
    private val endTime: Ref.LongRef,
    private val totalSeconds: Int,
    private val activity: HomeActivity
) : Runnable {

    /**
     * Remaining time is recomputed from the clock on every tick, so a late tick does not drift.
     * The value truncates toward zero, so 1.9 s left reads as 1.
     */
    override fun run() {
        // 计算剩余时间（秒）
        val remainingSeconds = (endTime.element - System.currentTimeMillis()) / 1000

        // 更新进度条
        activity.findViewById<ProgressBar>(R.id.pet_eat_process_pb).progress =
            (((totalSeconds - remainingSeconds).toDouble() / totalSeconds) * 100).toInt()

        // 计算剩余的分钟和秒数
        val diffMinutes = (remainingSeconds / (60))
        // Past the end time the remainder goes negative (-5 s gives 0 min and -5 s), so seconds
        // are clamped to 0.
        var diffSeconds = (remainingSeconds - diffMinutes * (60))
        if (diffSeconds < 0) {
            diffSeconds = 0
        }

        // 格式化时间显示
        var homeEatDiffMinute = diffMinutes.toString()
        var dateSeconds = diffSeconds.toString()

        // Padding applies only below 10, so 125 minutes shows as "125".
        if (diffMinutes < 10) {
            homeEatDiffMinute = "0" + homeEatDiffMinute
        }

        if (diffSeconds < 10) {
            dateSeconds = "0" + dateSeconds
        }
        // 更新时间显示
        activity.findViewById<TextView>(R.id.pet_eat_process_tv).text =
            activity.getString(R.string.r_eat_date_time, homeEatDiffMinute, dateSeconds)

        // 判断倒计时是否结束
        if (remainingSeconds <= 0) {
            activity.findViewById<TextView>(R.id.pet_eat_process_tv).visibility = View.GONE
            activity.findViewById<ProgressBar>(R.id.pet_eat_process_pb).visibility =
                View.GONE
            // Pending posts are dropped before the data reload, so no tick runs after the
            // countdown ends.
            activity.eatHandler!!.removeCallbacks(activity.eatRunnable!!)
            activity.loadDataInfo()
        } else {
            // 继续下一次倒计时
            activity.eatHandler!!.postDelayed(activity.eatRunnable!!, 1000)
        }
    }
}
