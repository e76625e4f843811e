/*
 * Shows a popup of today's focus statistics. The date is filled in at once, and
 * HomeViewModel.getFocusInfo is then asked for the stats. When the response passes
 * checkResponseOptionally and carries data, the callback fills the day counts, total focus time,
 * success and failure counts and a message. Until that callback runs, and whenever the check fails
 * or data is null, those fields keep their layout defaults.
 */
package com.velviria.cute.pet.home.ui.focus.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.checkResponseOptionally
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.vm.HomeViewModel
import common.lib.base.util.DisplayUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 专注统计弹窗
 */
@SuppressLint("ViewConstructor")
class FocusStatisticsDialog(context: Context) : CenterPopupView(context) {


    override fun getImplLayoutId() = R.layout.dialog_focus_statistics

    override fun getMaxWidth() = (DisplayUtils.getScreenWidth(context) * 0.95f).toInt()

    override fun onCreate() {
        findViewById<ImageView>(R.id.focusStatisticsCloseIv).setClickListener {
            dismiss()
        }
        // The date is formatted with the 年月日 pattern when the popup is created, not when the
        // statistics arrive.
        findViewById<TextView>(R.id.tv_date).text =
            SimpleDateFormat("yyyy年MM月dd日").format(Date(System.currentTimeMillis()))

        val viewModel=HomeViewModel()
        // Views are looked up inside the callback, so they are filled only when the response comes
        // back.
        viewModel.getFocusInfo { result ->
            if (checkResponseOptionally(result, false)) {
                result.data?.let {
                    findViewById<TextView>(R.id.tv_days).text =
                        context.getString(R.string.focus_days_end, it.insist_day)
                    findViewById<TextView>(R.id.tv_continuous_days).text =
                        context.getString(R.string.focus_end, it.continuity_insist_day)
                    //累积专注时间 小时
                    val h = it.abs_length_time / 3600
                    //累积专注时间 分钟
                    val m = (it.abs_length_time - h * 60 * 60) / 60
                    findViewById<TextView>(R.id.tv_minutes_and_hours).text =
                        "${h}小时${m}分钟"

                    findViewById<TextView>(R.id.tv_percentage).text =
                        "${it.abs_win_num}次"

                    findViewById<TextView>(R.id.tv_number).text =
                        "${it.abs_fail_num}次"

                    findViewById<TextView>(R.id.tv_emperor).text =
                        it.msg


                }
            }
        }


    }

}
