/*
 * Lists the new-user tasks and the daily tasks in one non-refreshing list, with a title row above
 * each group that is not empty. initView sets up the row types and starts the first load, and
 * every load ends in onMissionList. onMissionList rebuilds the rows and broadcasts "MISSION_TAG"
 * with whether any task has task_state 1. Each task row has two callbacks: one runs the task's
 * JSON action and dismisses HomeActivity's popup, and the other claims the reward and then reloads
 * the list. Once lazyLoad has run, a "SIGN_SUCCESS_TAG" broadcast also triggers a reload, until
 * onDestroy unregisters it.
 */
package com.velviria.cute.pet.home.ui.mission.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.base.BaseFragment
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.R.id.showToastDefault
import com.velviria.cute.pet.base.view.BaseListView
import com.velviria.cute.pet.home.model.MissionDataModel
import com.velviria.cute.pet.home.model.MissionModel
import com.velviria.cute.pet.home.model.MissionTitleModel
import com.velviria.cute.pet.home.ui.HomeActivity
import com.velviria.cute.pet.home.vm.HomeViewModel
import app.home.mission.item.MissionItem
import app.home.mission.item.MissionTitleItem
import app.ui.route.ActionRouter
import org.json.JSONObject

class MissionDayFragment : BaseFragment() {

    private val viewModel: HomeViewModel by viewModels()
    /**
     * Registered in lazyLoad and unregistered in onDestroy.
     */
    private var receiver = TagBroadcastReceiver()

    override fun initView(view: View) {
        requireView().findViewById<BaseListView>(R.id.list).apply {
            // Pull-to-refresh and load-more are both off, so the list changes only through the
            // getMissionList calls in this file.
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadMore(false)
            adapter.register(MissionTitleModel::class.java, MissionTitleItem())
            adapter.register(
                MissionModel::class.java,
                MissionItem(
                    {
                        // The first callback dispatches the task's action_data, which must be JSON
                        // with "action" and "actioncontent" keys. For example,
                        // {"action":"a","actioncontent":"b"} calls dispatchAction(host, "a", "b").
                        val hostActivity = requireActivity()
                        val actionData = it.action_data
                        if (!TextUtils.isEmpty(actionData)) {
                            try {
                                val jsonObj = JSONObject(actionData)
                                // getString throws when a key is missing, so the catch below skips
                                // the dispatch.
                                val action = jsonObj.getString("action")
                                val actionContent = jsonObj.getString("actioncontent")
                                ActionRouter.dispatchAction(hostActivity, action, actionContent)
                            } catch (e: Exception) {
                                // Malformed action data is ignored
                            }
                        }
                        // The popup is dismissed even when no action was dispatched, but only when
                        // the host is a HomeActivity with a popup set.
                        if (this@MissionDayFragment.activity is HomeActivity) {
                            val popup = (requireActivity() as HomeActivity).popupView
                            popup?.dismiss()
                        }
                    },
                    {
                        // The second callback claims the task by id. Only when
                        // checkResponseShowingError passes does it show the toast, reload the list
                        // and broadcast "update_gold_action".
                        viewModel.receiveMission(it.id) { resp ->
                            if (checkResponseShowingError(resp)) {
                                showToastDefault(requireActivity(), getString(R.string.home_mission_receive_success))
                                viewModel.getMissionList(::onMissionList)
                                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(
                                    Intent("update_gold_action")
                                )
                            }
                        }
                    }
                )
            )
            // The loading view stays until onMissionList calls showContent.
            statusView.showLoading()
            viewModel.getMissionList(::onMissionList)
        }
    }

    private fun onMissionList(resp: BaseResp<MissionDataModel>) {
        // showContent runs before the response check, so the loading view also clears on an error.
        requireView().findViewById<BaseListView>(R.id.list).statusView.showContent()
        if (checkResponseShowingError(resp)) {
            val data = resp.data
            if (data != null) {
                // Rows are cleared only when data is present, so a null data keeps the old rows.
                requireView().findViewById<BaseListView>(R.id.list).items.clear()
                // With two new-user tasks and no daily tasks, the rows are [new title, task1,
                // task2].
                if (data.new_user_task_list.isNotEmpty()) {
                    requireView().findViewById<BaseListView>(R.id.list).items.let {
                        it.add(MissionTitleModel(getString(R.string.home_mission_new)))
                        it.addAll(data.new_user_task_list)
                    }
                }
                if (data.every_day_task_list.isNotEmpty()) {
                    requireView().findViewById<BaseListView>(R.id.list).items.let {
                        it.add(MissionTitleModel(getString(R.string.home_mission_day)))
                        it.addAll(data.every_day_task_list)
                    }
                }
                requireView().findViewById<BaseListView>(R.id.list).adapter.notifyDataSetChanged()
                // A task with state 1 shows the red dot on the mission tab
                var state = false
                // return@forEach ends only the current lambda call, not the loop. The result is
                // still true exactly when some task in either list has task_state 1.
                data.new_user_task_list.forEach {
                    if (it.task_state == 1) {
                        state = true
                        return@forEach
                    }
                }
                data.every_day_task_list.forEach {
                    if (it.task_state == 1) {
                        state = true
                        return@forEach
                    }
                }

                // MissionDialog's receiver reads this to toggle the mission tab's dot. It is sent
                // after every load whose response check passes, reloads included.
                val intent = Intent("MISSION_TAG")
                intent.putExtra("STATE", state)
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)

            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mission_day


    override fun initData() {

    }

    /**
     * Until lazyLoad runs, sign-success broadcasts do not reach this fragment.
     */
    override fun lazyLoad() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("SIGN_SUCCESS_TAG")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver,intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
    }

    inner class TagBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (intent.action) {
                    "SIGN_SUCCESS_TAG" -> {
                        // The reload goes through onMissionList, so it also refreshes the mission
                        // tab's dot.
                        viewModel.getMissionList(::onMissionList)
                    }
                }
            }
        }
    }
}
