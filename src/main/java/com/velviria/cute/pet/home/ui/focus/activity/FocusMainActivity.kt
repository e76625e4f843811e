/*
 * Runs a timed focus session screen. onCreate reads the session length from the intent, sets an
 * end time, posts FocusCountdownTask on the main looper, fills a tip text from the first cached
 * pet's word list and starts FocusService. When the screen is left while the display is on,
 * stopTime is recorded and FocusLeaveTipTask is scheduled; onRestart cancels that task and reports
 * failure if the absence lasted over 20 seconds. reportFocusSuccess and reportFocusFail share one
 * connectivity check, hand off to delayed retry tasks when offline, and show result dialogs from
 * the view model callbacks. onDestroy removes both pending runnables, broadcasts
 * focus_finish_action and stops the service.
 */
package com.velviria.cute.pet.home.ui.focus.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.text.StringUtils
import app.ui.home.focus.FocusCountdownTask
import app.ui.home.focus.FocusLeaveTipTask
import app.ui.home.focus.FocusFailRetryTask
import app.ui.home.focus.FocusSuccessRetryTask

import com.lxj.xpopup.core.PopupInfo
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.view.CommonDialog
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.PetInfoModel
import com.velviria.cute.pet.home.model.WordModel
import com.velviria.cute.pet.home.ui.focus.FocusService
import com.velviria.cute.pet.home.ui.focus.dialog.FocusFailDialog
import com.velviria.cute.pet.home.ui.focus.dialog.FocusSuccessDialog
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV

import kotlin.jvm.internal.Ref

class FocusMainActivity : BaseActivity() {

    companion object {
        /**
         * Compared against focusMinutes in onCreate; a session length equal to it closes the
         * screen at once.
         */
        const val DEFAULT_ZERO = 0

    }

    /**
     * Read in onRestart together with focusSucceeded; when true and no success result has arrived
     * yet, returning to the screen re-sends the success report.
     */
    var isFocusPending = false
    /**
     * Holds the moment onStop saw the screen still lit. 0 means no absence is being tracked, and
     * onRestart skips its checks in that case.
     */
    var stopTime: Long = 0
    /**
     * Set only in onStop, so both stop fields stay null until the activity has been stopped once
     * with the screen on.
     */
    var stopHandler: Handler? = null
    var stopRunnable: Runnable? = null
    /**
     * Main-looper handler that runs the countdown task; reportFocusFail and onDestroy remove
     * timerRunnable from it.
     */
    var timerHandler: Handler? = null
    var timerRunnable: Runnable? = null
    /**
     * Set in onRestart when a long absence triggers a failure report; once true, onStop schedules
     * no leave tip and onRestart skips leave tracking.
     */
    var isOutcomeReported = false
    var isGuide: Boolean = false
    /**
     * Filled from the getWord response with the whole normal text list, while only one random
     * entry is shown directly.
     */
    var wordList: List<WordModel>? = null
    var focusMinutes: Int = 0
    val viewModel: HomeViewModel by viewModels()
    var focusSucceeded = false // 是否已收到专注完成上报的结果，防止重复上报

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_focus_main)
        focusMinutes = intent.getIntExtra("time", 0)
        isGuide = intent.getBooleanExtra("isGuide", false)
        // A missing "time" extra reads as 0, the same as an explicit 0: no session starts.
        if (focusMinutes == DEFAULT_ZERO) {
            // Returning right after finish keeps the timer, dialog wiring and service start below
            // from running.
            finish()
            return
        }
        if (isGuide) {
            // In guide mode the cancel button is hidden, and with onBackPressed empty the user
            // cannot leave the session from this screen.
            findViewById<TextView>(R.id.focusMainCancelBtn).visibility = View.GONE
        }
        // 设置目标结束时间
        val endTime = Ref.LongRef()
        // For example, 25 minutes gives 25 * 60 * 1000 = 1,500,000 ms after the current time.
        endTime.element = System.currentTimeMillis() + focusMinutes * 60 * 1000
        if (isGuide) {
            // Guide mode replaces the requested length with a fixed 5-second session.
            endTime.element = System.currentTimeMillis() + 5000
        }

        // 创建一个Handler用于在UI线程上执行定时任务
        timerHandler = Handler(Looper.getMainLooper())
        timerRunnable = FocusCountdownTask(endTime, this)
        // Zero delay makes the first countdown run on the next main-loop pass instead of waiting a
        // tick.
        timerHandler!!.postDelayed(timerRunnable!!, 0)
        findViewById<TextView>(R.id.focusMainCancelBtn).setClickListener {
            val confirmSheetDialog = CommonDialog(
                this, getString(R.string.home_focus_cancel_title),
                getString(R.string.home_focus_cancel_content, focusMinutes),
                getString(R.string.home_focus_cancel_left),
                getString(R.string.home_focus_cancel_right),
                {
                    reportFocusFail()
                },
                {
                })
            confirmSheetDialog.popupInfo = PopupInfo()
            confirmSheetDialog.show()
        }
        // Cached home data from the "home" MMKV store; only the first pet in user_pet_info_list is
        // used, and with no pet the word request is not made.
        val homeData =
            MMKV.mmkvWithID("home")?.decodeString("home_main_info")
                .toString()
        var petInfo: PetInfoModel? = null
        if (!TextUtils.isEmpty(homeData)) {
            val dataInfo = StringUtils.parseJson(homeData, DataInfoModel::class.java)
            if (dataInfo != null) {
                if (dataInfo.user_pet_info_list.isNotEmpty()) {
                    petInfo = dataInfo.user_pet_info_list[0]
                }
            }
        }
        if (petInfo != null) {
            // The result arrives in the callback; checkResponseShowingError gates it, and an empty
            // normal_text_list leaves the tip unchanged.
            viewModel.getWord(2, petInfo.id) {
                if (checkResponseShowingError(it)) {
                    val list = it.data?.list
                    if (list != null && list.normal_text_list.isNotEmpty()) {
                        wordList = list.normal_text_list
                        findViewById<TextView>(R.id.tvTip).text =
                            list.normal_text_list.random().data
                        // Fades the tip in from alpha 0 to 1 over the 1000 ms set on the
                        // AnimatorSet below.
                        val objectAnimator = ObjectAnimator.ofFloat(
                            findViewById<TextView>(R.id.tvTip),
                            "alpha", 0f, 1f
                        )
                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(objectAnimator)
                        animatorSet.setDuration(1000).start()
                    }
                }
            }
        }
        val intentService = Intent(this, FocusService::class.java)
        // From Android O on, the service must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(intentService)
        } else {
            this.startService(intentService)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both runnables are removed so no leave tip or countdown step fires after the activity is
        // gone.
        if (stopRunnable != null && stopHandler != null) {
            stopHandler?.removeCallbacks(stopRunnable!!)
        }
        if (timerRunnable != null && timerHandler != null) {
            timerHandler?.removeCallbacks(timerRunnable!!)
        }
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("focus_finish_action"))
        stopService(Intent(this, FocusService::class.java))
    }

    override fun onStop() {
        super.onStop()
        // Once an outcome has been reported, leaving the screen no longer schedules the leave tip.
        if (isOutcomeReported) return
        // 检查屏幕是否点亮
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Only a stop with the screen lit counts as leaving; with the screen off, stopTime stays
        // unchanged and no tip is scheduled.
        if (powerManager.isScreenOn) {
            stopTime = System.currentTimeMillis()
            stopHandler = Handler(Looper.getMainLooper())
            stopRunnable = FocusLeaveTipTask(this)
            // The tip runs 5 s after the stop unless onRestart removes it first.
            stopHandler!!.postDelayed(stopRunnable!!, 5000)
        }
    }

    fun reportFocusSuccess() {
        // 显示全局 loading
        showLoadingDialog()
        // On Android M and later the active network must be validated and offer internet; on older
        // versions the active network must be available and connected. Any exception counts as
        // offline.
        val isNetConnected = try {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager?.activeNetwork
                if (network != null) {
                    val networkCapabilities =
                        connectivityManager?.getNetworkCapabilities(network)
                    networkCapabilities != null &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                } else {
                    false
                }
            } else {
                val networkInfo = connectivityManager?.activeNetworkInfo
                networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        // The loading dialog stays shown while FocusSuccessRetryTask takes over after 1 s.
        if (!isNetConnected) {
            Handler(Looper.getMainLooper())
                .postDelayed(FocusSuccessRetryTask(this), 1000)
            return
        }

        // focusSucceeded is set as soon as any response arrives, even one that fails the check,
        // which keeps onRestart from sending another success report.
        viewModel.focusSuccess {
            dismissLoadingDialog()
            focusSucceeded = true
            if (checkResponseShowingError(it)) {
                val dialog = FocusSuccessDialog(
                    this, getString(R.string.home_focus_success_text, it.data!!.coin_num), {
                        val intent = Intent("update_info_action")
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                        val intentGold = Intent("update_gold_action")
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intentGold)
                        // The refresh broadcasts go out before finish, so listeners hear of the
                        // new info and gold while this screen closes.
                        finish()
                    }
                )
                dialog.popupInfo = PopupInfo().apply {
                    isDismissOnBackPressed = false
                    isDismissOnTouchOutside = false
                }
                dialog.show()
            } else {
                // The error message from the server is the dialog title; the first callback
                // retries the success report and the second reports the session as failed.
                val confirmSheetDialog = CommonDialog(
                    this,
                    it.msg,
                    getString(R.string.home_focus_retry_and_exit),
                    getString(R.string.home_focus_retry),
                    getString(R.string.home_focus_exit),
                    {
                        reportFocusSuccess()
                    },
                    {
                        reportFocusFail()
                    })
                // The dialog cannot be dismissed by back or an outside tap, so one of its two
                // buttons has to be chosen.
                confirmSheetDialog.popupInfo = PopupInfo().apply {
                    isDismissOnBackPressed = false
                    isDismissOnTouchOutside = false
                }
                confirmSheetDialog.show()
            }
        }
    }

    fun reportFocusFail() {
        // 显示全局 loading
        showLoadingDialog()
        // Same connectivity test as in reportFocusSuccess: validated internet on M and later, an
        // available and connected network before that, and offline on any exception.
        val isNetConnected = try {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager?.activeNetwork
                if (network != null) {
                    val networkCapabilities =
                        connectivityManager?.getNetworkCapabilities(network)
                    networkCapabilities != null &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                } else {
                    false
                }
            } else {
                val networkInfo = connectivityManager?.activeNetworkInfo
                networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        if (!isNetConnected) {
            // The loading dialog stays shown while FocusFailRetryTask takes over after 1 s.
            Handler(Looper.getMainLooper())
                .postDelayed(FocusFailRetryTask(this), 1000)
            return
        }

        // Unlike the success path, this callback sets no flag; when the check fails, the loading
        // dialog is closed and no dialog is shown here.
        viewModel.focusFail {
            dismissLoadingDialog()
            if (checkResponseShowingError(it)) {

                // Stopping the countdown here keeps a failed session from continuing to tick
                // behind the fail dialog.
                timerHandler!!.removeCallbacks(timerRunnable!!)
                val dialog = FocusFailDialog(this)
                dialog.popupInfo = PopupInfo().apply {
                    isDismissOnBackPressed = false
                    isDismissOnTouchOutside = false
                }
                dialog.show()
            }
        }
    }

    /**
     * Left empty so the back key cannot end the session; leaving goes through the cancel dialog or
     * the result dialogs.
     */
    override fun onBackPressed() {
    }

    override fun onRestart() {
        super.onRestart()
        if (stopTime != 0L && !isOutcomeReported) {
            if (stopRunnable != null && stopHandler != null) {
                // The pending leave tip is removed whether or not the absence turns into a
                // failure.
                stopHandler?.removeCallbacks(stopRunnable!!)
            }
            // Away longer than 20 s fails the session: a stop at t and a return at t+25 s reports
            // failure, while a return at t+12 s only resets stopTime to 0.
            if (System.currentTimeMillis() - stopTime > 20 * 1000) {
                isOutcomeReported = true
                reportFocusFail()
            } else {
                stopTime = 0
            }
            if (isFocusPending && !focusSucceeded) {
                reportFocusSuccess()
            }
        }
    }

}
