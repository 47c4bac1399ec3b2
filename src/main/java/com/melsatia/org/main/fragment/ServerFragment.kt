/*
 * Shows the service entries in a three-column grid. Each load first posts un_id to fetch the
 * user's branches. While _switch_status is 2, it stores the first branch as the current branch in
 * CommonUtil and the global setters. It shows the switch button only when there is more than one
 * branch, and then lets the base class load the list. A "_switch_server" broadcast is registered
 * when the view is set up and unregistered in onDestroyView. That broadcast updates
 * _switch_status, redraws the title and starts a refresh.
 */
package com.melsatia.org.main.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.hzkj_request
import com.melsatia.org.app.BaseListFragment
import com.melsatia.org.dh.R
import com.melsatia.org.main.model.MainModel
import com.melsatia.org.switchkinder.SwitchKinderActivity
import com.melsatia.org.switchkinder.model.KinderModel2
import com.melsatia.org.util.BroadCastUtil
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.refresh.SuperAdapter
import com.hyphenate.util.DensityUtil

import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.global._set_user_id
import hzkj.hzkj_data_library.base.global._set_user_name

import java.util.HashMap

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class ServerFragment : BaseListFragment<MainModel>(R.layout.view_list_3) {
    /**
     * Starts at 2, so the first load adopts the first branch. A broadcast replaces it with the
     * intent's extra, which is 0 when the extra is absent and null when the intent is null. After
     * that, only a value of 2 makes later loads reset the branch.
     */
    var _switch_status: Int? = 2

    // Loads the user's branches first, then the service list itself.
    override fun getThreadType(types: Int) {
        doAsync {
            val url = "${CommonUtil.getUrl()}/api/user/findOwnInBrnach"
            val map = HashMap<String?, Any?>()
            map["un_id"] = CommonUtil.userInfo.un_id
            // The request runs off the UI thread, and its result is handed to uiThread below.
            val model = hzkj_request._post_object(url, map, KinderModel2())

            uiThread {
                // A null result returns before super.getThreadType, so no list request is made for
                // this load.
                if (model == null) return@uiThread
                val model = model as KinderModel2
                // If msg is null or holds no branches, the branch and the switch button stay as
                // they were, and the list still loads.
                if (model.msg != null) if (model.msg!!.obj.size > 0) {

                    if (_switch_status == 2) {
                        CommonUtil.branchId = model.msg!!.obj[0].id
                        _set_branch_id(CommonUtil.branchId)
                        _set_user_id(model.msg!!.obj[0].kindergarten_user_id)
                        _set_user_name(model.msg!!.obj[0].user_name)
                    }

                    if (model.msg!!.obj.size > 1) {

                        // The view? call leaves things untouched if the fragment's view is already
                        // gone when the result arrives.
                        view?.findViewById<TextView>(R.id.main_home_kinder_switch)?.visibility =
                            View.VISIBLE
                    } else {
                        view?.findViewById<TextView>(R.id.main_home_kinder_switch)?.visibility =
                            View.GONE

                    }
                }
                // Placed after the branch step, so the list request starts only once the branch
                // values are stored.
                super.getThreadType(types)
            }
        }
    }

    override fun getUrl(): String {
        return "${CommonUtil.getUrl()}/api/pub/selectAppConfigList?user_id=${CommonUtil.userInfo.user_id}&app_class=3&parent_id=2"
    }

    override fun getObjClz(): Class<*> {
        return MainModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf()
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun getShowNoDataMsg1(): Boolean {
        return false
    }

    override fun getShowNoDataMsg2(): Boolean {
        return false
    }

    override fun getListType(): ListType {
        return ListType.RecylerView
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(baseContext, 3)
    }

    override fun getShowImageNone(): Boolean {
        return true
    }

    private var mRecyclerView: RecyclerView? = null
    override fun initOtherView() {
        _init_br()
        _init_title()
        refreshLayout.apply {

        }.let {
            it.setEnableNestedScroll(true)
        }
        // The cast relies on getListType returning RecylerView.
        mRecyclerView = viewList as RecyclerView
        // Converts 30dp to pixels for the gap between items.
        mRecyclerView!!.addItemDecoration(SpaceItemDecoration(DensityUtil.dip2px(baseContext,30f)))
    }

    inner class SpaceItemDecoration(private val space: Int) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // Only the top offset is set, so every item gets the space above it, the first row
            // included, and none beside or below it.
            outRect.top = space
        }

    }

    private fun _init_title() {
        // Hidden by default and shown again only when the branch result lists more than one
        // branch.
        requireView().findViewById<TextView>(R.id.main_home_kinder_switch).visibility =
            View.GONE

        requireView().findViewById<TextView>(R.id.main_home_kinder_name).text =
            CommonUtil.userInfo.kinder_name

        requireView().findViewById<TextView>(R.id.main_home_kinder_switch)
            .setOnClickListener {
                activity?.startActivity<SwitchKinderActivity>("kinder_type" to 1)
            }
    }

    override fun getListAdapter(): SuperAdapter<*> {
        return MainServerAdapter(baseContext, mData)
    }

    /**
     * Records whether _br is registered, so onDestroyView unregisters it only once per
     * registration.
     */
    private var _receiver_tag = false
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            _switch_status = intent?.getIntExtra("_switch_status", 0)
            _init_title()
            // Starts the refresh layout's automatic refresh so the list reloads after a branch
            // switch.
            refreshLayout.autoRefresh()
        }
    }

    private fun _init_br() {
        BroadCastUtil
            .getIns(activity)
            ._get_broadcast(
                "_switch_server",
                _br
            )
        _receiver_tag = true
    }

    /**
     * Registration happens in initOtherView, so unregistering when the view is destroyed keeps
     * each new view from stacking a second registration of _br.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (_receiver_tag) {
            _receiver_tag = false
            BroadCastUtil
                .getIns(activity)
                ._get_un_broadcast(_br)
        }
    }


}
