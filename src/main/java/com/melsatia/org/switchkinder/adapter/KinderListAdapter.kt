/*
 * Binds kindergarten rows and marks the one whose kinder_id matches get_kinder_id(). Tapping a row
 * copies its user and kindergarten fields into CommonUtil.userInfo and the cached globals, then
 * rebinds the rows. It then starts an async request for the user's branches and asks the main
 * screen to check for an app update. The request result is handled on the UI thread. It resets the
 * branch id, may set branch, user id and user name, and sends the same four switch broadcasts as
 * KinderList2Adapter, but with status 1.
 */
package com.melsatia.org.switchkinder.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.base.hzkj_request
import com.melsatia.org.dh.R
import com.melsatia.org.switchkinder.model.KinderModel
import com.melsatia.org.switchkinder.model.KinderModel2
import com.melsatia.org.util.CommonUtil
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._set_kinder_name
import hzkj.hzkj_data_library.base.global._set_user_id
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.global.get_kinder_id
import hzkj.hzkj_data_library.base.global._set_user_name
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class KinderListAdapter(private val _context: Context?, _list: ArrayList<KinderModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<KinderModel.MsgModel.ObjModel>(_list, _layout) {

    fun get_context(): Context? {
        return _context
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, model: KinderModel.MsgModel.ObjModel?, _index: Int) {
        if (model != null && _context != null) {
            val view = _holder?.itemView?.findViewById<TextView>(R.id.item_kinder_name)
                    ?: throw kotlin.TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            val view1 = _holder.itemView?.findViewById<ImageView>(R.id.item_kinder_switch)
                    ?: throw kotlin.TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
            // Compares against the global get_kinder_id() rather than
            // CommonUtil.userInfo.kinder_id, so the highlight follows that global.
            if (get_kinder_id() == model.kinder_id) {
                view.setTextColor(Color.parseColor("#209e70"))
                view1.visibility = View.VISIBLE
            } else {
                view.setTextColor(Color.parseColor("#000000"))
                view1.visibility = View.GONE
            }
            view.text = model.kinder_name
            _holder.itemView?.setOnClickListener {
                // un_id has to be written here before _get_branch_id runs, because its request
                // sends CommonUtil.userInfo.un_id.
                CommonUtil.userInfo.kinder_id = model.kinder_id
                CommonUtil.userInfo.user_id = model.user_id
                CommonUtil.userInfo.un_id = model.un_id
                CommonUtil.userInfo.name = model.name
                CommonUtil.userInfo.kinder_name = model.kinder_name
                CommonUtil.userInfo.kinder_domain = model.kinder_domain.replace("http://", "").replace("https://", "")
                _cache_kinder(model.kinder_id, model.kinder_name, if (model.kinder_domain.startsWith("https://")) "https://" else "http://", model.kinder_domain)
                _set_kinder_name(CommonUtil.userInfo.kinder_name)
                // This user_id comes from the row and may be replaced later by the first branch's
                // kindergarten_user_id once the request returns.
                _set_user_id(CommonUtil.userInfo.user_id)
                notifyDataSetChanged()
                // Returns at once, so the update-check broadcast below goes out before the switch
                // broadcasts sent after the request.
                _get_branch_id()
                get_context()!!.sendBroadcast(Intent("_main_check_app_update"))
            }
        }
    }

    // Loads the user's branches in the chosen kindergarten, keeps the first one (none when it gives none) and notifies the main screens
    private fun _get_branch_id() {

        doAsync {

            var _result: Any? = null
            val url: String? = CommonUtil.getUrl() + "/api/user/findOwnInBrnach"
            val param_map: HashMap<String?, Any?> = hashMapOf()
            param_map["un_id"] = CommonUtil.userInfo.un_id
            // Runs off the main thread; a null result is handled below like a response with no
            // branches.
            _result = hzkj_request._post_object(url, param_map, KinderModel2())

            // Shared state and broadcasts are changed only here, on the UI thread.
            uiThread {
                // The old kindergarten's branch holds no more: without a branch given, none is kept.
                CommonUtil.branchId = ""
                _set_branch_id(CommonUtil.branchId)
                if (_result != null) {
                    val _data = _result as KinderModel2
                    // Only the first branch is used; its user id and name replace the ones taken
                    // from the tapped kindergarten row.
                    if (_data.msg != null && _data.msg.obj.size > 0) {
                        CommonUtil.branchId = _data.msg.obj[0].id
                        _set_branch_id(CommonUtil.branchId)
                        _set_user_id(_data.msg.obj[0].kindergarten_user_id)
                        _set_user_name(_data.msg.obj[0].user_name)
                    }
                }
                // Sent whether or not a branch was found; the null-safe calls skip the broadcasts
                // if the adapter has no context.
                get_context()?.sendBroadcast(Intent("_switch_main").putExtra("_switch_status", 1))
                get_context()?.sendBroadcast(Intent("_switch_server").putExtra("_switch_status", 1))
                get_context()?.sendBroadcast(Intent("_switch_msg"))
                get_context()?.sendBroadcast(Intent("_switch_mine"))

            }

        }
    }
}
