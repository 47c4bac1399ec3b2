/*
 * Fetches the list tied to the current user's mobile phone number and binds it to the recycler
 * view through a KinderListAdapter. The request runs on a background thread, and its result is
 * applied on the UI thread. The refresh and load-more hooks are empty and report a time of 0.
 */
package com.melsatia.org.switchkinder.fragment

import com.melsatia.kotlin.base.hzkj_request
import com.melsatia.org.dh.R
import com.melsatia.org.switchkinder.adapter.KinderListAdapter
import com.melsatia.org.switchkinder.model.KinderModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.NetWorkUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import qqkj.qqkj_library.view.recycler.RecyclerFragment
import java.util.HashMap

class KinderListFragment : RecyclerFragment() {
    var _list: String? = null

    override fun _get_data() {
        doAsync {
            // req_url is joined with a path that has no leading slash, unlike the
            // CommonUtil.getUrl() form used elsewhere.
            val url = NetWorkUtils.req_url+"api/user/selectUserKinderList"
            val map=HashMap<String?,Any?>()
            map["account"]=CommonUtil.userInfo.mobile_phone
            val kinderModel = hzkj_request._post_object(url, map, KinderModel())
            uiThread {
                if (kinderModel != null) {
                    kinderModel as KinderModel
                    // The activity != null check skips the adapter when the fragment has left its
                    // activity before the response arrived, since the adapter needs that activity.
                    if (activity!=null&&kinderModel.msg != null && kinderModel.msg.obj != null) {
                        // This cast is unchecked; it assumes obj holds ObjModel entries.
                        val objModels = kinderModel.msg.obj as ArrayList<KinderModel.MsgModel.ObjModel>
                        _recycler_view.adapter = KinderListAdapter(activity, objModels, R.layout.item_kinder_list)
                    }
                }
            }
        }
    }

    override fun _get_refresh_time(): Int = 0

    override fun _get_refresh() {
    }

    override fun _get_load_time(): Int = 0

    override fun _get_load() {
    }
}
