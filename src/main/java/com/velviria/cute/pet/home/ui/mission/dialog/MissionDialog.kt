/*
 * Shows a centered popup with two pages, sign and mission, that are changed only by the two tab
 * buttons. Each tab button also swaps the background of the tab strip. From onCreate until
 * onDismiss, a local receiver listens for "SIGN_TAG" and "MISSION_TAG" broadcasts and shows or
 * hides a red dot on the matching tab. MissionDayFragment sends "MISSION_TAG" after each list
 * load.
 */
package com.velviria.cute.pet.home.ui.mission.dialog

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import common.lib.base.util.DisplayUtils
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.base.BaseViewPagerAdapter
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.ui.mission.fragment.MissionDayFragment
import com.velviria.cute.pet.home.ui.mission.fragment.MissionSignFragment

/**
 * Popup holding the sign and mission pages. onDismiss() invokes onDismissed and unregisters the tab receiver.
 */
class MissionDialog(val context: Activity, val onDismissed: () -> Unit) :
    CenterPopupView(context) {

    /**
     * Registered in onCreate and unregistered in onDismiss(), so the tab dots update only while the popup
     * is set up.
     */
    private var receiver = TagBroadcastReceiver()

    override fun getImplLayoutId(): Int {
        return R.layout.view_mission_dialog
    }

    override fun getMaxWidth(): Int {
        // The popup is at most 95% of the screen width, so a 1080 px wide screen gives 1026 px.
        return (DisplayUtils.getScreenWidth(context) * 0.95f).toInt()
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.missionDialogCloseIv).setClickListener {
            // dismiss() leads to onDismiss(), which runs onDismissed and unregisters the receiver.
            dismiss()
        }
        findViewById<TextView>(R.id.missionDialogSignTv).setClickListener {
            findViewById<LinearLayout>(R.id.switch_layout).background =
                context.getDrawable(R.drawable.fg_mission_tab_bg1)
            // Page 0 is MissionSignFragment, matching its position in fgList below.
            findViewById<ViewPager2>(R.id.viewpager2).currentItem = 0
        }
        findViewById<TextView>(R.id.missionDialogCenterTv).setClickListener {
            findViewById<LinearLayout>(R.id.switch_layout).background =
                context.getDrawable(R.drawable.fg_mission_tab_bg)
            findViewById<ViewPager2>(R.id.viewpager2).currentItem = 1
        }
        val fgList: MutableList<Fragment> = mutableListOf()
        fgList.add(MissionSignFragment())
        fgList.add(MissionDayFragment())
        findViewById<ViewPager2>(R.id.viewpager2).adapter =
            BaseViewPagerAdapter(context as BaseActivity, fgList)
        // With a limit of 2, both pages stay created, so switching tabs does not rebuild either
        // fragment.
        findViewById<ViewPager2>(R.id.viewpager2).offscreenPageLimit = fgList.size
        // Swiping is turned off, so pages change only through the tab clicks above, which keeps
        // the tab background in step with the shown page.
        findViewById<ViewPager2>(R.id.viewpager2).isUserInputEnabled = false
        val intentFilter = IntentFilter()
        intentFilter.addAction("SIGN_TAG")
        intentFilter.addAction("MISSION_TAG")
        // The receiver must be registered here, before any page broadcasts its state, or the dots
        // keep their layout defaults.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
    }

    override fun onDismiss() {
        // The callback runs before the receiver is unregistered.
        onDismissed.invoke()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    // Toggles the red dots on the sign and mission tabs
    inner class TagBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (intent.action) {
                    "SIGN_TAG" -> {
                        // A missing "STATE" extra counts as false, which shows the sign dot.
                        val state = it.getBooleanExtra("STATE",false)
                        // The sign dot works the other way round from the mission dot: false shows
                        // it and true hides it.
                        if (!state) {
                            findViewById<ImageView>(R.id.sign_red).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.sign_red).visibility = View.INVISIBLE
                        }
                    }
                    "MISSION_TAG" -> {
                        val state = it.getBooleanExtra("STATE",false)
                        // For missions, true shows the dot; false or a missing extra hides it.
                        if (state) {
                            findViewById<ImageView>(R.id.mission_red).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.mission_red).visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }
}
