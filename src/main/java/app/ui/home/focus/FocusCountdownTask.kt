/*
 * Drives a focus countdown by reposting the activity's timerRunnable on its timerHandler every
 * 1000 ms, recomputing the time left from endTime on each run rather than counting ticks. Each run
 * writes mm:ss to the timer view. At zero or below it stops reposting, sets isFocusPending and
 * reports success at most once through the isOutcomeReported flag it shares with the activity.
 */
package app.ui.home.focus

import android.content.Intent
import android.widget.TextView
import app.pay.NotificationHelper
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.ui.focus.activity.FocusMainActivity
import kotlin.jvm.internal.Ref

/**
 * 倒计时任务类，用于处理专注时间的倒计时逻辑
 * 该类实现了Runnable接口，通过Handler定期执行以更新UI上的倒计时显示和专注状态
 *
 * @param activity FocusMainActivity的实例，用于更新UI和执行页面相关操作
 * @param endTime 专注结束时间的毫秒数，用于计算剩余时间
 */
class FocusCountdownTask(private val endTime: Ref.LongRef, private val activity: FocusMainActivity) : Runnable {
    override fun run() {
        // 计算剩余时间
        val totalSeconds = (endTime.element - System.currentTimeMillis()) / 1000
        // Integer division truncates toward zero, so 125_400 ms left gives 125 s, which splits
        // into 2 minutes and 5 seconds and shows as 02:05.
        val minutes = totalSeconds / 60
        val seconds = totalSeconds - minutes * 60

        var showMinutes = minutes.toString()
        var showSeconds = seconds.toString()

        // 格式化时间输出，确保至少两位数
        if (minutes < 10) {
            showMinutes = "0" + showMinutes
        }
        if (seconds < 10) {
            showSeconds = "0" + showSeconds
        }

        // 更新倒计时显示
        activity.findViewById<TextView>(R.id.timerTextView).text =
            "$showMinutes:$showSeconds"

        // 专注结束时
        if (totalSeconds == 0L) {
            // Fires only on a tick whose truncated remainder is exactly zero; a tick that first
            // lands below zero skips the notification but still takes the stop branch below.
            val intent = Intent(activity, FocusMainActivity::class.java)
            NotificationHelper.showNotification(
                activity,
                activity.getString(R.string.app_name),
                activity.getString(R.string.home_focus_finish_notification),
                intent
            )
        }

        // 专注时间到后停止倒计时
        if (totalSeconds <= 0) {
            activity.isFocusPending = true
            activity.findViewById<TextView>(R.id.timerTextView).text = "00:00"

            activity.timerHandler!!.removeCallbacks(activity.timerRunnable!!)
            // Set here or by onRestart's fail report, so only one outcome is reported.
            if (!activity.isOutcomeReported) {
                activity.isOutcomeReported = true

                // 获取成功状态
                activity.reportFocusSuccess()
            }
        } else {
            // 继续更新倒计时
            activity.timerHandler!!.postDelayed(activity.timerRunnable!!, 1000)
        }

        // 展示专注语句
        if (totalSeconds % 15==0L) {
            // Runs after the stop-or-repost branch, so the sentence changes whenever the remaining
            // seconds are a multiple of 15, including the final zero tick; a null list leaves the
            // current sentence in place.
            val wordList = activity.wordList
            if (wordList != null) {
                activity.findViewById<TextView>(R.id.focus_sentence_tv).text =
                    wordList.random().data
            }
        }
    }
}
