/*
 * Shows a sign-in reward list for the first pet in the cached home info and lets the user sign in
 * for it. initView sets up the list. lazyLoad posts a delayed task. refreshSignList requests the
 * sign list through HomeViewModel, puts the first six entries into a three-column grid and the
 * seventh into a separate bottom layout. signIn is reached from a grid item or from the bottom
 * layout; on success it shows a toast, reloads the list and sends local broadcasts. Both methods
 * read the same MMKV "home" entry, so when no pet is stored no request is made.
 */
package com.velviria.cute.pet.home.ui.mission.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import app.home.mission.fragment.MissionSignRefresher
import app.home.mission.item.SignUpItem
import app.text.StringUtils
import com.velviria.cute.pet.base.base.BaseFragment
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.loadImage
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.R.id.showToastDefault
import com.velviria.cute.pet.base.view.BaseListView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.home.model.DataInfoModel
import com.velviria.cute.pet.home.model.SignModel
import com.velviria.cute.pet.home.vm.HomeViewModel
import com.tencent.mmkv.MMKV

class MissionSignFragment : BaseFragment() {

    private val homeViewModel: HomeViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.home_sign_up_fragment

    override fun initView(view: View) {
        // Refresh and load-more are both off, so the list changes only when refreshSignList sets
        // its data.
        this.view?.findViewById<BaseListView>(R.id.regularListView)!!.refreshLayout.setEnableLoadMore(false)
        this.view?.findViewById<BaseListView>(R.id.regularListView)!!.refreshLayout.setEnableRefresh(false)
        // Three columns, so six grid entries fill two rows.
        this.view?.findViewById<BaseListView>(R.id.regularListView)!!.recyclerView.layoutManager = GridLayoutManager(activity, 3)
        // Each grid item passes a String to signIn, which signs in for the first stored pet and
        // uses the string only in the success toast.
        this.view?.findViewById<BaseListView>(R.id.regularListView)!!
            .adapter.register(SignModel::class.java, SignUpItem { t -> signIn(this, t) })
        // Loading stays visible until a response arrives; showContent runs in the callback whether
        // or not the response passes the check.
        this.view?.findViewById<BaseListView>(R.id.regularListView)!!.statusView.showLoading()
    }

    override fun initData() {
    }

    override fun lazyLoad() {
        // The task runs 200 ms later on the main thread; the Handler is not kept, so this code
        // never cancels the post.
        Handler(Looper.getMainLooper()).postDelayed(MissionSignRefresher(this),200)
    }

    fun refreshSignList(){
        val homeMMKV = MMKV.mmkvWithID("home")
        val mainInfo = homeMMKV?.decodeString("home_main_info").toString()
        val data = if(TextUtils.isEmpty(mainInfo))null
            else StringUtils.parseJson(mainInfo, DataInfoModel::class.java)
        // Only the first pet is used; an empty cache or an empty pet list leaves user_pet null and
        // skips the request.
        val user_pet = if(data == null || data.user_pet_info_list.isEmpty())null else data.user_pet_info_list[0]
        if (user_pet != null) {
            homeViewModel.getSignList(user_pet.id) { resp ->
                view?.findViewById<BaseListView>(R.id.regularListView)!!.statusView.showContent()
                if (checkResponseShowingError(resp)) {
                    view?.findViewById<TextView>(R.id.sign_title)!!.text = resp.data!!.top_title

                    // The grid and bottom slot are filled only when exactly seven entries arrive.
                    // With 7 entries, entries 0 to 5 go to the grid and entry 6 to the bottom
                    // layout. With any other count, both keep what they showed before.
                    if (resp.data!!.list.size == 7) {
                        view?.findViewById<RelativeLayout>(R.id.signListLay)!!.visibility = View.VISIBLE
                        view?.findViewById<BaseListView>(R.id.regularListView)!!.setData(resp.data!!.list.subList(0, 6))

                        val item = resp.data!!.list[6]
                        view?.findViewById<TextView>(R.id.sign_bottom_tv)!!.text = item.title
                        view?.findViewById<ImageView>(R.id.missionSignPhotoIv)!!.loadImage(item.image, 0)

                        view?.findViewById<ImageView>(R.id.missionSignReceivedIv)!!.loadImage(item.had_signin_mask, 0)
                        view?.findViewById<ImageView>(R.id.missionSignWaitIv)!!.loadImage(item.wait_signin_mask, 0)

                        // The received prompt follows had_signin_mask: it is visible when the mask
                        // is non-empty and gone when it is empty.
                        if (TextUtils.isEmpty(item.had_signin_mask)) {
                            view?.findViewById<ImageView>(R.id.sign_had_prompt)!!.visibility = View.GONE
                        } else {
                            view?.findViewById<ImageView>(R.id.sign_had_prompt)!!.visibility = View.VISIBLE
                        }
                        // Only a reward still waiting to be claimed can be signed for
                        if (!TextUtils.isEmpty( item.wait_signin_mask)) {
                            view?.findViewById<View>(R.id.signListLay)!!.setClickListener { signIn(this, item.desc) }
                        } else {
                            // Clearing the listener removes a sign-in bound by an earlier refresh
                            // once the item no longer has a wait mask.
                            view?.findViewById<View>(R.id.signListLay)!!.setOnClickListener(null)
                        }
                        // One background is used when both masks are empty, and the other when
                        // either mask is present.
                        view?.findViewById<TextView>(R.id.sign_bottom_tv)!!.setBackgroundResource(
                            if (TextUtils.isEmpty( item.wait_signin_mask) && TextUtils.isEmpty( item.had_signin_mask)) {
                                R.drawable.shape_rect_46e349_corners_6
                            } else {
                                R.drawable.shape_rect_ff4349_corners_6
                            }
                        )
                    }

                    // This is sent after every checked response, even when the count is not seven;
                    // the extra is true only when today_signin_state equals 1.
                    requireActivity().run {
                        LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(Intent("SIGN_TAG").putExtra(REFRESH_SIGN_STATE, resp.data!!.today_signin_state == 1))
                    }
                }
            }
        }
    }

    companion object {
        const val defaultState: Int = 0
        private const val REFRESH_SIGN_STATE = "STATE"

        /**
         * This lives in the companion object, so it takes the fragment explicitly and reaches its
         * private homeViewModel through it.
         */
        private fun signIn(fragment: MissionSignFragment, title: String) {
            val homeMMKV = MMKV.mmkvWithID("home")
            val mainInfo = homeMMKV?.decodeString("home_main_info").toString()
            val data = if(TextUtils.isEmpty(mainInfo))null
                else StringUtils.parseJson(mainInfo, DataInfoModel::class.java)
            val user_pet = if(data == null || data.user_pet_info_list.isEmpty())null else data.user_pet_info_list[0]
            user_pet?.let {
                // It signs in with the same first-pet id that refreshSignList uses.
                fragment.homeViewModel.sign(user_pet.id) { resp ->
                    if (checkResponseShowingError(resp)) {
                        showToastDefault(fragment.requireActivity(), fragment.getString(R.string.home_sign_success, title))
                        // The list is reloaded so the masks and click bindings show the new state.
                        // Then three broadcasts go out in this order: gold update, info update and
                        // sign success.
                        fragment.refreshSignList()
                        fragment.run {
                            LocalBroadcastManager.getInstance(requireActivity())
                                .sendBroadcast(Intent("update_gold_action"))
                        }
                        fragment.run {
                            LocalBroadcastManager.getInstance(requireActivity())
                                .sendBroadcast(Intent("update_info_action"))
                        }
                        fragment.run {
                            LocalBroadcastManager.getInstance(fragment.requireActivity()).sendBroadcast(Intent("SIGN_SUCCESS_TAG"))
                        }
                    }
                }
            }
        }
    }
}
