/*
 * Lets the user pick a focus length and start a focus session through HomeViewModel, opening
 * FocusMainActivity once the server accepts it. On creation it reads the cached home info JSON
 * from the MMKV "home" store. If the user's guide step equals the focus step, it shows a 5-second
 * guided run with the Go button highlighted. Otherwise it may auto-open FocusGuideDialog. When
 * notifications are off, the first Go tap shows a notification prompt instead of starting. If the
 * user has a pet, a random line fetched for it fades in on screen.
 */
package com.velviria.cute.pet.home.ui.focus.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels

import com.app.hubert.guide.model.HighLight
import com.lxj.xpopup.core.BasePopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.areNotificationsEnabled
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.PetInfoModel
import com.velviria.cute.pet.home.ui.focus.dialog.FocusGuideDialog
import com.velviria.cute.pet.home.ui.focus.dialog.FocusStatisticsDialog
import com.velviria.cute.pet.home.ui.focus.dialog.OpenNotificationsDialog
import com.velviria.cute.pet.home.ui.guide.GuideStep
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV

import app.text.StringUtils
import app.ui.home.focus.FocusDurationListener
import app.ui.home.focus.FocusSettingClickListener
import app.ui.home.focus.FocusSettingResultCallback
import com.lxj.xpopup.core.PopupInfo
import d.c.a.a.a.c_2

import kotlin.jvm.internal.Ref

class FocusSettingActivity : BaseActivity() {
    
    /**
     * Becomes true on the first Go tap while notifications are off, so the prompt appears at most
     * once per activity instance and the next tap starts the session regardless.
     */
    private var notificationDialogShown = false
    
    val homeViewModel: HomeViewModel by viewModels()

    /**
     * startFocus reads this when it runs, so the session uses whatever value the field holds at
     * tap time, not the value shown at creation.
     */
    @JvmField var focusMinutes = 25

    companion object {
        /**
         * Sent as the focus flag for normal sessions; guided sessions send 1 instead.
         */
        const val defaultFocusFlag = 0
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; the launcher is handed to OpenNotificationsDialog.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FocusSettingResultCallback(this)
        )
    
    /**
     * Converts minutes to seconds and sends the start time in Unix seconds; the focus screen opens
     * only from the response callback, so nothing happens if the check fails.
     */
    fun startFocus(isGuide: Boolean) {
        // For example, the default 25 minutes becomes 25 * 60 = 1500 seconds.
        var second = focusMinutes * 60
        // In guide mode the focus session only lasts 5 seconds
        val focusFlag = if (isGuide) {
            second = 5
            1
        } else {
            defaultFocusFlag
        }
        homeViewModel.startFocus(System.currentTimeMillis() / 1000, second, focusFlag,
            {
                if (checkResponseShowingError(it)) {
                    val intent = Intent(this, FocusMainActivity::class.java)
                    if (isGuide) {
                        intent.putExtra("isGuide", true)
                    }
                    // "time" carries minutes, not seconds, even in guide mode where the real
                    // session is 5 seconds.
                    intent.putExtra("time", focusMinutes)
                    startActivity(intent)
                    // A guided run removes this screen from the back stack; a normal run keeps it
                    // beneath the focus screen.
                    if (isGuide) {
                        finish()
                    }
                }
            },
        )
    }    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_focus_setting)
        // Shows the default length at start, e.g. "25:00".
        findViewById<TextView>(R.id.tv_time).text = "$focusMinutes:00"
        findViewById<TextView>(R.id.tv_tip)
            .text = this.getString(R.string.tips_focus, focusMinutes)
        findViewById<ImageView>(R.id.focusSettingBackIv).setClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.focusSettingGoBtn).setClickListener {
            if (areNotificationsEnabled(this) || notificationDialogShown) {
                startFocus(false)
                return@setClickListener
            }
            notificationDialogShown = true
            val popupInfo = PopupInfo()
            val popupView: BasePopupView = OpenNotificationsDialog(this, activityResultLauncher)
            popupView.popupInfo = popupInfo
            popupView.show()
        }
        findViewById<TextView>(R.id.focusSettingHelpTv).setClickListener {
            val popupInfo = PopupInfo()
            val popupView: BasePopupView = FocusGuideDialog(this) {
            }
            popupView.popupInfo = popupInfo
            popupView.show()
        }
        findViewById<TextView>(R.id.focusSettingStatisticsTv).setClickListener {
            val popupInfo = PopupInfo()
            val popupView: BasePopupView = FocusStatisticsDialog(this)
            popupView.popupInfo = popupInfo
            popupView.show()
        }
        findViewById<SeekBar>(R.id.sb_focus_time).setOnSeekBarChangeListener(
            FocusDurationListener(this)
        )
        // The stored text is parsed only when it is non-empty; otherwise userInfo stays null and
        // the non-guide branch below runs.
        val userInfoStr = MMKV.mmkvWithID("home")?.decodeString("home_main_info").toString()
        var userInfo: DataInfoModel? = null
        if (userInfoStr != "") {
            userInfo = StringUtils.parseJson(userInfoStr, DataInfoModel::class.java)
        }
        // No cached info, or a guide step other than the focus step, means no guided run; the help
        // dialog then opens automatically unless the "home_focus_illustrate_dialog" flag is true.
        if (userInfo == null || userInfo.user_info.guide_step != GuideStep.GUIDE_FOCUS.step) {

            if (!MMKV.mmkvWithID("home")?.decodeBool("home_focus_illustrate_dialog", false)!!) {
                val popupInfo = PopupInfo()
                val popupView: BasePopupView = FocusGuideDialog(this) {}
                popupView.popupInfo = popupInfo
                popupView.show()
            }
        } else {
            // Matches the 5-second session that startFocus(true) requests.
            findViewById<TextView>(R.id.tv_time).text =
                "00:05"
            findViewById<TextView>(R.id.tv_tip)
                .text = this.getString(R.string.tips_focus, 10)
            // Filled with the guide controller once it is shown, so the click listener can reach it
            val controllerRef = Ref.ObjectRef<c_2?>()
            val highlightOptions = d.c.a.a.c.b_2()
            highlightOptions.a = FocusSettingClickListener(controllerRef, this)
            val guideBuilder = d.c.a.a.a.a(this)
            guideBuilder.b = "focusIcon"
            guideBuilder.c = true
            val guidePage = d.c.a.a.c.a()
            guidePage.b = false
            guidePage.c = R.layout.layout_guide
            guidePage.d = IntArray(0)
            // Highlights the Go button as a rectangle, passing highlightOptions, which carries
            // FocusSettingClickListener.
            guidePage.a(
                findViewById<TextView>(R.id.focusSettingGoBtn),
                HighLight.Shape.RECTANGLE,
                20,
                10,
                highlightOptions
            )
            guideBuilder.d.add(guidePage)
            controllerRef.element = guideBuilder.a()
        }
        // Only the first pet in the list is used; a null or empty list skips the word request
        // entirely.
        var petInfo: PetInfoModel? = null
        if (userInfo?.user_pet_info_list?.isNotEmpty() == true) {
            petInfo = userInfo.user_pet_info_list[0]
        }
        if (petInfo != null) {
            homeViewModel.getWord(2, petInfo.id) {
                if (checkResponseShowingError(it)) {
                    val data = it.data?.list
                    if (data != null) {
                        // Picks one entry at random, then fades the text view from alpha 0 to 1
                        // over 1000 ms; an empty list leaves the view untouched.
                        if (data.absorbed_toast_list.isNotEmpty()) {
                            this.findViewById<TextView>(R.id.tv_trash_can).text =
                                data.absorbed_toast_list.random().data
                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(
                                ObjectAnimator.ofFloat(
                                    this.findViewById<TextView>(R.id.tv_trash_can),
                                    "alpha",
                                    0.0f,
                                    1.0f
                                )
                            )
                            animatorSet.duration = 1000
                            animatorSet.start()
                        }
                    }
                }
            }
        }
    }
}
