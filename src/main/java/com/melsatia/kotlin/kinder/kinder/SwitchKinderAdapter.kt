/*
 * Shows the kindergartens a user can switch to, marks the current one, and switches the app to a
 * tapped one. A tap saves the current user info to local data and keeps the old kindergarten
 * values. It then rewrites the shared CommonUtil.userInfo and the kinder cache, and requests the
 * branch list. The branch callback either completes the switch or rolls back. On success it caches
 * the first branch, sends switch broadcasts and closes the loading dialog after a delay. On
 * failure it restores the saved user and the previous kindergarten. The _click_app flag is shared
 * by every row, so a second switch cannot start while one is pending.
 */
package com.melsatia.kotlin.kinder.kinder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.model.UserInfo

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_hzkj_local_data
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.base.global.get_kinder_http
import hzkj.hzkj_data_library.base.global.get_kinder_id
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_kinder_branch_list
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderCrmListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class SwitchKinderAdapter(val _context: Context?, _list: ArrayList<KinderCrmListModel.ObjModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<KinderCrmListModel.ObjModel>(_list, _layout) {

    /**
     * Holds the dialog created by the latest tap; the branch callback dismisses whatever instance
     * is stored here.
     */
    private var _loading_util: LoadingUtil? = null

    /** Blocks repeated clicks while a switch is in progress */
    var _click_app: Boolean = true

    /**
     * Binds nothing when either the model or the adapter's context is null.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: KinderCrmListModel.ObjModel?, _index: Int) {
        _model?.let {
            _context?.let { _context ->
                val _item_kinder_name = _holder?.itemView?.findViewById<View>(R.id.item_kinder_name) as TextView
                val _item_kinder_switch = _holder?.itemView?.findViewById<View>(R.id.item_kinder_switch) as ImageView
                // Only the row whose id matches the stored current kinder id gets the highlight
                // color and the visible switch icon. Other rows get black text and an icon set to
                // GONE so it takes no space.
                if (get_kinder_id() == _model.id) {
                    _item_kinder_name.setTextColor(Color.parseColor("#209e70"))
                    _item_kinder_switch.visibility = View.VISIBLE
                } else {
                    _item_kinder_name.setTextColor(Color.parseColor("#000000"))
                    _item_kinder_switch.visibility = View.GONE
                }
                // A known system_type appends a suffix to the name. Any other value, including
                // null, shows the bare name.
                when (_model.system_type) {
                    "YS" -> _item_kinder_name.text = _model.name + " (私人定制)"
                    "ID" -> _item_kinder_name.text = _model.name + " (易保教)"
                    "CA" -> _item_kinder_name.text = _model.name + " (经典应用)"
                    else -> _item_kinder_name.text = _model.name
                }

                // The listener is set again on every bind, so a recycled row always acts on the
                // model it currently shows.
                _holder?.itemView?.setOnClickListener {
                    if (_click_app) {
                        _loading_util = LoadingUtil()
                        _loading_util?.let { _util ->
                            _util._get_dialog(_context, "正在为您切换幼儿园...")
                        }

                        // Cleared before any async work, so a tap on any row is ignored while the
                        // branch request is pending.
                        _click_app = false
                        // These old values are captured before anything is overwritten, so the
                        // failure path can put the previous kindergarten back into the cache.
                        val _param_kinder_name = get_kinder_name()
                        val _param_kinder_id = get_kinder_id()
                        val _param_kinder_domain = get_kinder_domain()
                        val _param_kinder_http = get_kinder_http()
                        // keep the current user info so it can be restored if the switch fails
                        get_app_context()?.let {
                            get_hzkj_local_data(it)?.let { _local_util ->
                                _local_util._save_object(CommonUtil.userInfo, "_user", "_user_old_info")
                            }
                        }
                        // The shared userInfo is changed in place, which is why a copy was saved
                        // just above.
                        CommonUtil.userInfo.kinder_id = _model.id
                        CommonUtil.userInfo.kinder_name = _model.name
                        CommonUtil.userInfo.kinder_domain = _model.url_host
                        val _param_http: String = if (CommonUtil.userInfo.kinder_domain.contains("https://")) {
                            "https://"
                        } else {
                            "http://"
                        }
                        CommonUtil.userInfo.kinder_domain = _model.url_host.replace("http://", "").replace("https://", "")
                        // The cache already holds the new kindergarten when _get_branch_id sends
                        // its request.
                        _cache_kinder(_model.id, _model.name, _param_http, _model.url_host)
                        this._get_branch_id(_param_kinder_id, _param_kinder_name, _param_kinder_http, _param_kinder_domain)
                    }
                }

            }

        }
    }

    /**
     * The parameters are the pre-switch kindergarten values and are used only to roll back when no
     * branch is returned.
     */
    private fun _get_branch_id(_param_kinder_id: String, _param_kinder_name: String, _param_kinder_http: String, _param_kinder_domain: String) {
        _presenter_kinder_branch_list(object : ViewKinderBranchListInterface {
            override fun _get_kinder_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
                // Success needs both a true result and at least one branch; the first branch in
                // the list becomes the active one.
                if (_result && _model.size > 0) {
                    CommonUtil.branchId = _model[0].id
                    _cache_branch(_model[0].id, _model[0].name, _model[0].kindergarten_user_id, _model[0].user_name, _model[0].pic_url)
                    _context?.let { _context ->
                        _context.sendBroadcast(Intent("_switch_main").putExtra("_switch_status", 1))
                        _context.sendBroadcast(Intent("_switch_server").putExtra("_switch_status", 1))
                        _context.sendBroadcast(Intent("_switch_msg"))
                        //延时 - 稍晚关闭 菊花
                        Handler().postDelayed({
                            _loading_util?._get_dialog_dismiss()
                        }, 1200)
                        Handler().postDelayed({
                            _context.sendBroadcast(Intent("_get_switch_kinder_finish"))
                            _context.sendBroadcast(Intent("_main_check_app_update"))
                        }, 1500)
                    }
                } else {
                    // restore the previous user and kindergarten
                    CommonUtil.userInfo = get_app_context()?.let {
                        get_hzkj_local_data(it)
                    }?._get_object("_user", "_user_old_info") as UserInfo
                    _cache_user(CommonUtil.userInfo.user_id, CommonUtil.userInfo.name, CommonUtil.userInfo.un_id)
                    _cache_kinder(_param_kinder_id, _param_kinder_name, _param_kinder_http, _param_kinder_domain)

                    //延时 - 稍晚关闭 菊花
                    Handler().postDelayed({
                        if (_context != null) {
                            _loading_util?._get_dialog_dismiss()
                            //提示
                            _hzkj_toast_error(_context, "当前幼儿园无分园ID，请联系管理员")
                        }
                    }, 1200)
                    // Clicks are re-enabled at once, while the dialog may still be showing for up
                    // to 1200 ms.
                    _click_app = true
                }
            }
        })._get_kinder_branch_list()

    }
}
