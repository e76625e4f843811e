/*
 * Runs the home screen for the user's first pet. onCreate first paints the level, scene and avatar
 * from the JSON cached under home_main_info, wires the navigation buttons, and starts the gold,
 * mission, update, push and animation-download requests. It then calls loadDataInfo, which fetches
 * fresh info, rewrites that cache, and drives the eating or idle pet display, tap reactions, guide
 * dialogs and intent routing. A local broadcast receiver reloads the info, refreshes gold, shows
 * gain text, or raises focusFinished for onResume to consume. Fields such as wordInfo,
 * firstEatAnim and addValueFailed carry state between reloads, and onDestroy removes the posted
 * runnables and the receiver.
 */
package com.velviria.cute.pet.home.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.areNotificationsEnabled
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.loadApngFromFile
import com.velviria.cute.pet.base.R.id.loadApngFromFileWithCallback
import com.velviria.cute.pet.base.R.id.loadApngFromResource
import com.velviria.cute.pet.base.R.id.loadImage
import com.velviria.cute.pet.base.R.id.logDebug
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.WordInfoModel
import com.velviria.cute.pet.home.ui.focus.activity.FocusSettingActivity
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity
import com.velviria.cute.pet.home.ui.guide.ShowGuideFinishAction
import com.velviria.cute.pet.home.ui.guide.ShowGuideFocusAction
import com.velviria.cute.pet.home.ui.guide.ShowGuideNameAction
import com.velviria.cute.pet.home.ui.guide.ShowGuideShopAction
import com.velviria.cute.pet.home.ui.guide.GuideStep
import com.velviria.cute.pet.home.ui.guide.dialog.GuideOperateDialog
import com.velviria.cute.pet.home.ui.mine.dialog.MineDialog
import com.velviria.cute.pet.home.ui.mission.dialog.MissionDialog
import com.velviria.cute.pet.home.ui.shop.activity.ShopActivity
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV
import ui.callback.CallbackPair
import app.pay.DoubleTapGuard
import app.pay.FileDownloader
import app.ui.route.ActionRouter
import app.ui.route.AppUpdateChecker
import app.ui.home.HomeCountdownTask
import app.ui.home.HomeResultCallback
import app.ui.home.HomeScrollCenterTask
import app.ui.home.PetAnimationTask
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Only the first entry of user_pet_info_list is displayed or acted on; when the list is empty, the
 * naming guide opens instead.
 */
class HomeActivity : BaseActivity() {

    val viewModel: HomeViewModel by viewModels()

    /**
     * Replaced by loadDataInfo each time the pet is found eating; onDestroy removes this runnable
     * from eatHandler.
     */
    var eatRunnable: Runnable? = null
    var eatHandler: Handler? = null
    /**
     * Text lists for the bubbles. loadDataInfo fetches them only while this is null, and they are
     * then reused for taps and for the bubble after a focus session; a null value means taps show
     * no text.
     */
    private var wordInfo: WordInfoModel? = null

    /**
     * Raised by the focus_finish_action broadcast and cleared by onResume, so one finished focus
     * session yields at most one bubble.
     */
    private var focusFinished = false
    /**
     * Once an addValue response fails the check, double taps stop requesting experience for the
     * rest of this activity's life, though the caress animation still plays.
     */
    private var addValueFailed = false
    /**
     * Holds the latest info from getDataInfo; it is assigned before that info is written to the
     * cache.
     */
    @JvmField var dataInfo:DataInfoModel? = null

    /**
     * True means the next eating display plays the food throw and the wait-to-eat intro. It is
     * cleared after the intro and set again when the pet is seen not eating, so each new meal
     * replays the intro while reloads during the same meal skip it.
     */
    private var firstEatAnim = true

    /**
     * Main-looper handler whose task is posted five seconds after onCreate; the handler and the
     * task are both kept so that onDestroy can remove the pending task.
     */
    @JvmField var petAnimationHandler: Handler? = null
    @JvmField var petAnimationRunnable: Runnable? = null

    companion object {
        private const val ZERO_VALUE = 0

        /**
         * 漂浮文字上移並淡出的動畫
         */
        private fun HomeActivity.showFloatText(text: String) {
            // Declared as an extension on HomeActivity, so both the broadcast receiver and the tap
            // callback can call it with the activity as receiver.
            val text_float = findViewById<TextView>(R.id.text_float)
            text_float.text = text

            val floatTextToTopAnim = AnimatorSet()
            // Both animators run for 2000 ms. The alpha keyframes 1, 1, 0 are evenly spaced, so
            // the text stays opaque for the first second and fades during the second, while it
            // rises 160 px from translationY 30 to -130.
            floatTextToTopAnim.playTogether(
                ObjectAnimator.ofFloat(text_float, "alpha", 1f, 1f, 0f).setDuration(2000),
                ObjectAnimator.ofFloat(text_float, "translationY", 30f, -130f)
                    .setDuration(2000)
            )
            floatTextToTopAnim.start()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)
        val horizontal_scrollview = findViewById<HorizontalScrollView>(R.id.horizontal_scrollview)
        val homeMainFocusIv = findViewById<ImageView>(R.id.homeMainFocusIv)
        val homeMainGoldTv = findViewById<TextView>(R.id.homeMainGoldTv)
        val homeMainAvatarIv = findViewById<ImageView>(R.id.homeMainAvatarIv)


        // Posted to the scroll view's queue, so HomeScrollCenterTask runs after the current
        // main-thread work instead of inside onCreate.
        horizontal_scrollview.post(
            HomeScrollCenterTask(this@HomeActivity, horizontal_scrollview)
        )

        homeMainFocusIv.loadApngFromResource(R.raw.focus_hint_anim)
        homeMainFocusIv.setClickListener {
            startActivity(Intent(this@HomeActivity, FocusSettingActivity::class.java))
        }

        findViewById<ImageView>(R.id.homeMainShopIv).setClickListener {
            startActivity(Intent(this@HomeActivity, ShopActivity::class.java))
        }

        homeMainGoldTv.setClickListener {
            startActivity(Intent(this@HomeActivity, GoldChargeActivity::class.java))
        }

        findViewById<ImageView>(R.id.homeMainMissionIv).setClickListener {
            showMissionDialog()
        }

        // The avatar opens MineDialog with XPopup's default dismiss behaviour, unlike the guide
        // dialogs below, which block back and outside-touch dismissal.
        homeMainAvatarIv.setClickListener {
            XPopup.Builder(this@HomeActivity).asCustom(MineDialog(this@HomeActivity)).show()
        }

        var infoModel: DataInfoModel? = null
        // If the store or the key is absent, calling toString on the null result yields the text
        // "null", which passes the emptiness check. Gson parses that literal to null, so the
        // infoModel check below still skips painting.
        val cacheData =
            MMKV.mmkvWithID("home")?.decodeString("home_main_info").toString()
        if (!TextUtils.isEmpty(cacheData)) {
            infoModel = Gson().fromJson(cacheData, DataInfoModel::class.java)
        }
        // Painting the cached copy first shows the last known pet before the network reply
        // arrives; loadDataInfo later overwrites the same views.
        if (infoModel != null) {
            findViewById<ImageView>(R.id.homeMainScenes).loadImage(infoModel.back_image, R.drawable.bg_default_home)
            if (infoModel.user_pet_info_list.isNotEmpty()) {
                val activePetInfoModel = infoModel.user_pet_info_list[0]
                findViewById<ImageView>(R.id.homeMainPetIv).loadImage(activePetInfoModel.image, R.drawable.pet_image_placeholder)
                homeMainAvatarIv.loadImage(activePetInfoModel.pet_icon, R.drawable.avatar_default)
                findViewById<TextView>(R.id.tv_current_level).text =
                    getString(R.string.level_name, activePetInfoModel.level, activePetInfoModel.level_name)
                findViewById<TextView>(R.id.tv_current_num).text = getString(
                    R.string.level_progress,
                    activePetInfoModel.pet_value,
                    activePetInfoModel.level_max_pet_value
                )
                // pet_value is converted to Double so the division is not integer division. For
                // example, 30 of 120 gives 0.25 * 100 = 25, whereas Int division would give 0.
                findViewById<ProgressBar>(R.id.pb_experience).progress = (activePetInfoModel.pet_value.toDouble() /
                        activePetInfoModel.level_max_pet_value * 100).roundToInt()
            }
        }

        // Called after the cached paint, so the fresh reply replaces the cached values whenever it
        // arrives.
        loadDataInfo()

        // 獲取金幣信息
        viewModel.getGold { result ->
            if (checkResponseShowingError(result)) {
                result.data?.let {
                    // Stores the coin count as a string under gold in the base store and shows the
                    // same value; the update_gold_action branch repeats this.
                    MMKV.mmkvWithID("base")?.encode("gold",it.cat_coin.toString())
                    homeMainGoldTv.text = it.cat_coin.toString()
                }
            }
        }

        // 獲取任務信息
        viewModel.getMissionList{
            if (checkResponseShowingError(it)) {
                // The reward flag shows only when at least one award is waiting to be received;
                // zero hides it with GONE.
                it.data?.let { info ->
                    findViewById<ImageView>(R.id.iv_reward_flag).visibility = if (info.wait_receive_award_num > 0) View.VISIBLE else View.GONE
                }
            }
        }

        // 檢測更新信息
        viewModel.checkUpdate{
            if (checkResponseShowingError(it)) {
                it.data?.let { info ->
                    AppUpdateChecker.instance.checkUpdate(this@HomeActivity, info, false)
                }
            }
        }

        // 綁定推送信息
        viewModel.bindPush(
            MMKV.mmkvWithID("base")?.decodeString("push_token", "")!!,
            if (areNotificationsEnabled(this@HomeActivity)) 1 else 0,
            BindPushCallback
        )


        // Saves each animation URL of every listed pet as a file in filesDir through a lazily
        // created shared FileDownloader; nothing on screen waits for these downloads.
        viewModel.getPetList { result ->
            if (checkResponseShowingError(result)) {
                val infoResult = result.data
                val context = this@HomeActivity
                infoResult!!.list.forEach { pet ->

                    pet.animation.forEach {

                        // The text after the last slash becomes the local name: for example,
                        // anim/cat.png splits into anim and cat.png and is saved as cat.png. A
                        // string with no slash gives one segment and is skipped. URLs that end in
                        // the same name map to one file.
                        val urlSegments = it.split("/")

                        if (urlSegments.size < 2) {
                            return@forEach
                        }

                        val localFileName = urlSegments[urlSegments.size - 1]

                        // If a file with that name is already present, the download is skipped
                        // without comparing contents.
                        if (File(context.filesDir.absoluteFile, localFileName).exists()) {
                            logDebug("----下载动画", "${localFileName}文件已存在")
                            return@forEach
                        }


                        // Creates the shared downloader on first use; later downloads reuse the
                        // same instance.
                        if (FileDownloader.instance == null) {
                            FileDownloader.instance = FileDownloader()
                        }
                        FileDownloader.instance!!.downloadFile(
                            it, context.filesDir.absolutePath,
                            localFileName,
                            object : FileDownloader.DownloadListener {
                                // Progress is ignored, and completion and errors are only logged.
                                override fun onProgress(progress: Int) {
                                }

                                override fun onComplete(file: File) {
                                    val path = file.absolutePath
                                    logDebug("----下载动画", path)
                                }

                                override fun onError(exception: Exception?) {
                                    logDebug("---下载动画", exception!!.message.toString())
                                }
                            }
                        )
                    }

                }
            }

        }

        // The first PetAnimationTask run comes five seconds after onCreate, on the main thread.
        petAnimationHandler = Handler(Looper.getMainLooper())
        petAnimationRunnable = PetAnimationTask(this)
        petAnimationHandler?.postDelayed(petAnimationRunnable!!, 5000)


        // Unregistered in onDestroy. homeReceiver is a property, so it already exists here.
        LocalBroadcastManager.getInstance(this).registerReceiver(homeReceiver, IntentFilter().apply {
            // Each of these actions is handled in HomeBroadcastReceiver.onReceive; any other
            // action is ignored there.
            addAction("update_info_action")
            addAction("update_gold_action")
            addAction("focus_finish_action")
            addAction("buy_eat_success_action")
        })
    }

    override fun onResume() {
        super.onResume()

        //當從專注界面回退時，顯示文案氣泡
        if (focusFinished) {
            // The flag is cleared before the lookup, so if wordInfo has not loaded yet the bubble
            // is dropped instead of being shown on a later resume.
            focusFinished = false
            wordInfo?.let {
                val normalTextList = it.normal_text_list
                if (normalTextList != null && normalTextList.isNotEmpty()) {
                    showWordBubble(normalTextList.random().data)
                }
            }
        }

    }

    // 根據意圖中的動作參數進行跳轉
    private fun handleIntentAction(intent: Intent?) {
        // Both extras must be non-empty to dispatch. This is also called from onNewIntent. The key
        // is removed once dispatched, so a reload of the home info does not repeat the action.
        val actionKey = intent?.getStringExtra("ACTION_KEY")
        val actionContent = intent?.getStringExtra("ACTION_CONTENT_KEY")

        // For example, a present ACTION_KEY with an empty ACTION_CONTENT_KEY dispatches nothing
        // and leaves both extras. After a dispatch, ACTION_CONTENT_KEY remains, but the absent key
        // alone blocks a repeat.
        if (!TextUtils.isEmpty(actionKey) && !TextUtils.isEmpty(actionContent)){
            intent?.removeExtra("ACTION_KEY")
            ActionRouter.dispatchAction(this,actionKey!!,actionContent!!)
        }
    }


    /**
     * Fetches the home info, caches it as JSON and redraws from it. It runs from onCreate, after
     * the naming guide action, and on each update_info_action broadcast, so every branch below may
     * run again on the same views.
     */
    fun loadDataInfo(){
        val tv_current_num = findViewById<TextView>(R.id.tv_current_num)
        val pb_experience = findViewById<ProgressBar>(R.id.pb_experience)
        val pet_eat_process_pb = findViewById<ProgressBar>(R.id.pet_eat_process_pb)
        val pet_eat_process_tv = findViewById<TextView>(R.id.pet_eat_process_tv)
        val homeMainFootIv = findViewById<ImageView>(R.id.homeMainFootIv)
        val homeMainPetIv = findViewById<ImageView>(R.id.homeMainPetIv)
        // These views are looked up once and captured by the callbacks below, including the tap
        // listener and the addValue reply.
        viewModel.getDataInfo { result ->
            if (checkResponseShowingError(result)) {
                result.data?.let { info ->
                    dataInfo = info
                    val infoJson = Gson().toJson(info)
                    // This cache is what the next onCreate paints before its own request returns.
                    MMKV.mmkvWithID("home")?.encode("home_main_info",infoJson)
                    //用戶沒有寵物，處理領養流程
                    if (info.user_pet_info_list.isEmpty()) {
                        // With no pet, the naming guide cannot be dismissed by back or outside
                        // touch; its action callback calls loadDataInfo again, so the home info is
                        // fetched anew after that step.
                        XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(
                                GuideOperateDialog(
                                    this,
                                    getString(R.string.home_guide_make_name),
                                    getString(R.string.home_guide_make_name_btn),
                                    ShowGuideNameAction(this@HomeActivity,{
                                        loadDataInfo()
                                    })
                                )
                            ).show()
                    } else {

                        val petInfo = info.user_pet_info_list[0]

                        //頭像相關信息設定
                        findViewById<ImageView>(R.id.homeMainAvatarIv).loadImage(petInfo.pet_icon, R.drawable.avatar_default)
                        findViewById<TextView>(R.id.tv_current_level).text =
                            getString(R.string.level_name, petInfo.level, petInfo.level_name)
                        tv_current_num.text =
                            getString(R.string.level_progress, petInfo.pet_value, petInfo.level_max_pet_value)
                        pb_experience.progress =
                            (petInfo.pet_value.toDouble() / petInfo.level_max_pet_value * 100).roundToInt()

                        // 處理意圖動作
                        handleIntentAction(intent)

                        val eatInfo = petInfo.pet_eat_info

                        if (eatInfo != null){

                            // getWord is requested only while wordInfo is null. eatStatus is read
                            // now, so the greeting bubble is skipped if the pet was eating when
                            // the request was made, even if the meal ends before the reply.
                            if (wordInfo == null) {
                                val petId = petInfo.id
                                val eatStatus = eatInfo.isEating()
                                viewModel.getWord(1,petId) { result ->
                                    if (checkResponseShowingError(result)) {
                                        // wordInfo is assigned before the list checks, so a reply
                                        // with empty lists still prevents later requests.
                                        wordInfo = result.data?.list
                                        result.data?.list?.let { response ->
                                            if (response.normal_text_list.isNotEmpty() && !eatStatus){
                                                showWordBubble(response.normal_text_list.random().data)
                                            }
                                        }
                                    }
                                }
                            }

                            //寵物正在吃東西的話，顯示吃飯動畫，反之則顯示待飼養狀態
                            if (eatInfo.isEating()) {
                                pet_eat_process_pb.visibility = View.VISIBLE
                                pet_eat_process_tv.visibility = View.VISIBLE

                                if (firstEatAnim){
                                    homeMainFootIv.loadImage(eatInfo.food_image, R.drawable.default_food)

                                    val petAnim = petInfo.pet_animation_list
                                    val foodAnim = AnimatorSet()
                                    // All five animators run for 1000 ms under one
                                    // accelerate-decelerate interpolator. The food moves right
                                    // from -100 to 185, rises through -300 and -550 before
                                    // settling at -450, shrinks to 20%, and fades only in the last
                                    // quarter (alpha keyframes 1, 1, 1, 1, 0).
                                    foodAnim.playTogether(
                                        ObjectAnimator.ofFloat(homeMainFootIv, "alpha", 1f, 1f, 1f, 1f, 0f),
                                        ObjectAnimator.ofFloat(homeMainFootIv, "translationX",  -100f, 185f),
                                        ObjectAnimator.ofFloat(homeMainFootIv, "translationY",  80f, -300f, -550f, -450f),

                                        ObjectAnimator.ofFloat(homeMainFootIv, "scaleX", 1f, 0.2f),
                                        ObjectAnimator.ofFloat(homeMainFootIv, "scaleY", 1f, 0.2f)
                                    )
                                    foodAnim.interpolator = AccelerateDecelerateInterpolator()
                                    foodAnim.setDuration(1000)
                                    foodAnim.start()
                                    // The eating animation is loaded only from the callback of the
                                    // wait-to-eat load, so the intro comes before it.
                                    homeMainPetIv.loadApngFromFileWithCallback(this,
                                        petAnim.wait_eat_animation.random().data,1) {
                                        homeMainPetIv.loadApngFromFile(this,
                                            petAnim.eating_animation.random().data,0)
                                    }
                                    firstEatAnim = false
                                }else{
                                    // Later reloads during the same meal go straight to a random
                                    // eating animation.
                                    homeMainPetIv.loadApngFromFile(this,
                                        petInfo.pet_animation_list.eating_animation.random().data,0)
                                }

                                //計算飼養進度
                                val now = System.currentTimeMillis() / 1000
                                // Remaining seconds = length - (now - start). For example, start
                                // 1000, now 1300 and length 600 give diff 300 and remaining 300,
                                // so endTime is 300000 ms from now. A meal already past its length
                                // gives a negative value and an endTime in the past.
                                val diff = now - eatInfo.eat_start_time
                                val eatProcess = eatInfo.eat_length_time - diff
                                val progress = eatProcess.toInt()
                                val eat_length_time = eatInfo.eat_length_time

                                // The LongRef boxes the end time in milliseconds for
                                // HomeCountdownTask.
                                val endTime = Ref.LongRef()
                                endTime.element = System.currentTimeMillis() + progress * 1000
                                // A new handler and task are created on each reload that finds the
                                // pet eating, and the task is posted with zero delay.
                                eatHandler = Handler(Looper.getMainLooper())
                                eatRunnable = HomeCountdownTask(endTime , eat_length_time, this )
                                eatHandler!!.postDelayed(eatRunnable!!, 0)
                            } else {
                                // When the pet is not eating, the intro flag is reset, the
                                // progress views are hidden and the static pet image is shown.
                                firstEatAnim = true
                                pet_eat_process_pb.visibility = View.GONE
                                pet_eat_process_tv.visibility = View.GONE
                                homeMainPetIv.loadImage(petInfo.image, R.drawable.pet_image_placeholder)
                            }

                            //撫摸寵物動畫：單擊顯示文案，雙擊增加經驗
                            homeMainPetIv.setOnTouchListener(
                                DoubleTapGuard(CallbackPair({
                                    // eatInfo is the object from this load. The listener is
                                    // replaced on the next reload, so taps always use the most
                                    // recently fetched eating info.
                                    if (eatInfo.isEating()) {
                                        wordInfo?.let {
                                            if (it.eating_text_list.isNotEmpty()){
                                                showWordBubble(it.eating_text_list.random().data)
                                            }
                                        }
                                    } else {
                                        wordInfo?.let {
                                            if (it.normal_text_list.isNotEmpty()){
                                                showWordBubble(it.normal_text_list.random().data)
                                            }
                                        }
                                    }
                                }, {
                                    // While the pet is eating, the second callback behaves like
                                    // the first. Otherwise it shows a special line for 3000 ms,
                                    // asks for experience unless an earlier request failed, and
                                    // plays a caress animation.
                                    if (eatInfo.isEating()) {
                                        wordInfo?.let {
                                            if (it.eating_text_list.isNotEmpty()){
                                                showWordBubble(it.eating_text_list.random().data)
                                            }
                                        }
                                    } else {
                                        wordInfo?.let {
                                            if (it.special_text_list.isNotEmpty()){
                                                showWordBubble(it.special_text_list.random().data, 3000)
                                            }
                                        }

                                        // 經驗獎勵
                                        if (!addValueFailed){
                                            // On success, the returned pet_value and
                                            // level_max_pet_value update the counter and the bar,
                                            // and add_pet_value is shown as floating text; the
                                            // level label is not changed here.
                                            viewModel.addValue(petInfo.id){ result ->
                                                if (checkResponseShowingError(result)) {
                                                    result.data?.let { addValueModel ->
                                                        tv_current_num.text =
                                                            getString(
                                                                R.string.level_progress,
                                                                addValueModel.pet_value,
                                                                addValueModel.level_max_pet_value
                                                            )

                                                        val addValueHint =
                                                            getString(R.string.home_main_add_value, addValueModel.add_pet_value)
                                                        showFloatText(addValueHint)

                                                        pb_experience.progress =
                                                            (addValueModel.pet_value.toDouble() / addValueModel.level_max_pet_value * 100).roundToInt()
                                                    }
                                                } else {
                                                    // Any failed check sets the flag permanently for
                                                    // this activity instance; a successful reply never
                                                    // clears it.
                                                    addValueFailed = true
                                                }
                                            }
                                        }
                                        homeMainPetIv.loadApngFromFile(this,
                                            petInfo.pet_animation_list.caress_animation.random().data,1)
                                    }
                                }))
                            )

                        }
                        // Runs only when a pet exists and the new-user guide is unfinished. A
                        // guide_step that matches none of the three GuideStep values opens no
                        // dialog.
                        if (info.user_info.new_user_guide_ok == 0){
                            val userGuideStep = info.user_info.guide_step

                            //新手引導
                            when (userGuideStep) {
                                // Each guide dialog blocks back and outside-touch dismissal, so
                                // the user moves on only through its action, which is given the
                                // view it points at.
                                GuideStep.GUIDE_FOCUS.step -> {
                                    XPopup.Builder(this)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(
                                            GuideOperateDialog(
                                                this,
                                                getString(R.string.home_guide_focus_content),
                                                getString(R.string.home_guide_focus_btn),
                                                ShowGuideFocusAction(this@HomeActivity,findViewById<ImageView>(R.id.homeMainFocusIv))
                                            )
                                        ).show()
                                }
                                GuideStep.GUIDE_SHOP.step -> {
                                    XPopup.Builder(this)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(
                                            GuideOperateDialog(
                                                this,
                                                getString(R.string.home_guide_shop_content),
                                                getString(R.string.home_guide_shop_btn),
                                                ShowGuideShopAction(this@HomeActivity,findViewById<ImageView>(R.id.homeMainShopIv))
                                            )
                                        ).show()
                                }
                                // The finish step hands its action activityResultLauncher, whose
                                // results reach HomeResultCallback.
                                GuideStep.GUIDE_FINISH.step -> {
                                    XPopup.Builder(this)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(
                                            GuideOperateDialog(
                                                this,
                                                getString(R.string.home_guide_shop_after1_content),
                                                getString(R.string.home_guide_shop_after1_btn),
                                                ShowGuideFinishAction(this@HomeActivity,activityResultLauncher)
                                            )
                                        ).show()
                                }
                            }
                        }
                    }

                    // The update flag always shows while the mobile number is unbound; once it is
                    // bound, the flag follows home_have_update, which defaults to false.
                    findViewById<ImageView>(R.id.iv_update_flag).visibility = if (!info.user_info.is_bind_mobile){
                        View.VISIBLE
                    }else{
                        if (!(MMKV.mmkvWithID("home")?.decodeBool("home_have_update", false)!!)) {
                            View.GONE
                        }else{
                            View.VISIBLE
                        }

                    }

                    // The scene is repainted last, both when the pet list is empty and when it is
                    // not.
                    findViewById<ImageView>(R.id.homeMainScenes).loadImage(info.back_image, R.drawable.bg_default_home)
                }
            }

        }
    }


    /**
     * 顯示漂浮泡泡文本方法
     */
    private fun HomeActivity.showWordBubble(text: String, duration: Long = 6000) {
        // Twelve alpha keyframes give eleven equal intervals. With the default 6000 ms, the bubble
        // fades in over about 545 ms, stays opaque, and fades out over the last 545 ms; the 3000
        // ms special line uses about 273 ms for each fade.
        val text_word_bubble = findViewById<TextView>(R.id.text_word_bubble)
        text_word_bubble.text = text
        val wordBubbleToTopAnim = AnimatorSet()
        wordBubbleToTopAnim.playTogether(
            ObjectAnimator.ofFloat(text_word_bubble, "alpha", 0f, 1f,1f,1f,1f,1f,1f,1f,1f,1f,1f,0f)
                .setDuration(duration)
        )
        wordBubbleToTopAnim.start()
    }





    // 顯示任務對話框方法
    fun showMissionDialog() {
        // The lambda given to MissionDialog refetches the mission list and sets the reward flag
        // the same way onCreate does.
        val missionDialog = MissionDialog(this@HomeActivity) {
            viewModel.getMissionList { result ->
                if (checkResponseShowingError(result)) {
                    result.data?.let { missionInfo ->
                        findViewById<ImageView>(R.id.iv_reward_flag).visibility = if (missionInfo.wait_receive_award_num > 0) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        // Each call creates a new dialog and overwrites popupView with it.
        popupView = missionDialog
        XPopup.Builder(this@HomeActivity).asCustom(missionDialog).show()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Both pending runnables are removed, so no countdown or pet-animation step runs against
        // the destroyed activity.
        eatRunnable?.run {
            eatHandler?.removeCallbacks(this)
        }

        petAnimationRunnable?.let { petAnimationHandler?.removeCallbacks(it) }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(homeReceiver)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Acts on the new intent at once, unlike the launching intent, which waits until
        // loadDataInfo finds a pet.
        handleIntentAction(intent)
    }

    /**
     * Declared as an inner class so it can reach the activity's views, viewModel and
     * focusFinished. Because it is registered with LocalBroadcastManager, it receives only
     * broadcasts sent within this app process.
     */
    private inner class HomeBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    "update_info_action" -> {
                        loadDataInfo()
                    }

                    "update_gold_action" -> {
                        viewModel.getGold { result ->
                            if (checkResponseShowingError(result)) {
                                result.data?.let { newGoldModel ->
                                    MMKV.mmkvWithID("base")?.encode("gold",newGoldModel.cat_coin.toString())
                                    findViewById<TextView>(R.id.homeMainGoldTv).text = newGoldModel.cat_coin.toString()
                                }
                            }
                        }
                    }

                    "focus_finish_action" -> {
                        // Only sets the flag; the bubble appears in onResume when the user returns
                        // to this screen.
                        focusFinished = true
                    }

                    "buy_eat_success_action" -> {
                        // If the value extra is absent, it defaults to 1, giving the same floating
                        // gain text as a value of 1.
                        val value = it.getIntExtra("value",1)
                        val addValueHint =
                            getString(R.string.home_main_add_value,  value)
                        showFloatText(addValueHint)
                    }
                }
            }
        }
    }

    /**
     * The same instance is passed to both register and unregister, which LocalBroadcastManager
     * matches by instance.
     */
    private val homeReceiver = HomeBroadcastReceiver()

    /**
     * Null until showMissionDialog first runs; after that it holds the latest mission dialog.
     */
    var popupView: CenterPopupView? = null

    /**
     * Registered in a property initializer, which runs during construction, so the launcher exists
     * before the activity starts, as registerForActivityResult requires.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        HomeResultCallback(this)
    )


}
