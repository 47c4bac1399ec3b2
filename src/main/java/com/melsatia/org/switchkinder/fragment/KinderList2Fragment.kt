/*
 * Loads the list entries tied to the current user's un_id and shows them in the fragment's
 * recycler view. _get_data posts the request on a background thread, then switches to the UI
 * thread to install a KinderList2Adapter over the returned obj list. Refresh and load-more hooks
 * do nothing and report a time of 0.
 */
package com.melsatia.org.switchkinder.fragment

import com.melsatia.kotlin.base.hzkj_request
import com.melsatia.org.dh.R
import com.melsatia.org.switchkinder.adapter.KinderList2Adapter
import com.melsatia.org.switchkinder.model.KinderModel2
import com.melsatia.org.util.CommonUtil
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import qqkj.qqkj_library.view.recycler.RecyclerFragment
import java.util.HashMap

class KinderList2Fragment : RecyclerFragment() {
    var _list: String? = null

    override fun _get_data() {
        doAsync {
            val url = CommonUtil.getUrl() + "/api/user/findOwnInBrnach"
            val map = HashMap<String?, Any?>()
            map["un_id"] = CommonUtil.userInfo.un_id
            // The result may be null, and it is cast to KinderModel2 only after the null check
            // below.
            val kinderModel = hzkj_request._post_object(url, map, KinderModel2())
            // The adapter is set on the UI thread, because the recycler view can only be touched
            // there.
            uiThread {
                if (kinderModel != null) {
                    kinderModel as KinderModel2
                    // If msg or obj is missing, no adapter is set, so the view keeps whatever it
                    // showed before.
                    if (kinderModel.msg != null && kinderModel.msg.obj != null) {
                        val objModels = kinderModel.msg.obj as ArrayList<KinderModel2.MsgModel.ObjModel>
                        _recycler_view.adapter = KinderList2Adapter(activity, objModels, R.layout.item_kinder_list)
                    }
                }
            }
        }
    }

    override fun _get_refresh_time() = 0

    override fun _get_refresh() {
    }

    override fun _get_load_time() = 0

    override fun _get_load() {
    }
}
