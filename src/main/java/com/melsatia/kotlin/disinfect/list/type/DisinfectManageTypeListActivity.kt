/*
 * Shows the available disinfection methods as a list. onCreate builds the layout with both the
 * list and the error panel hidden, then asks the presenter for the methods. The presenter answers
 * through _get_disinfect_manage_type_list, which reveals either the list, backed by a fresh
 * adapter, or the error panel. The view setup must run before the request, because the callback
 * looks up those views and relies on the layout manager set there.
 */
package com.melsatia.kotlin.disinfect.list.type

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_disinfect_manage_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageTypeListInterface

class DisinfectManageTypeListActivity : BaseNotAutoActivity(), ViewDisinfectManageTypeListInterface {
    private val _activity_title: String = "查看消杀活动"

    private var _adapter: DisinfectManageTypeListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        //获取消杀方式列表
        _presenter_disinfect_manage_type_list(this)._get_disinfect_manage_type_list()
    }

    /**
     * No permission handling is done for this screen.
     */
    override fun _get_user_permission() {

    }

    /**
     * An empty array means this screen asks for no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_disinfect_manage_type_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        // Both start hidden so that nothing shows until the fetch result picks one of them.
        findViewById<RecyclerView>(R.id._disinfect_type_manage_list_recycle).visibility = View.GONE
        findViewById<RelativeLayout>(R.id._disinfect_type_manage_list_error).visibility = View.GONE

        // The layout manager is set only once here; the callback just swaps in an adapter.
        findViewById<RecyclerView>(R.id._disinfect_type_manage_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    override fun _get_disinfect_manage_type_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<DisinfectManageTypeListModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // A successful but empty result falls through to the error panel, the same as a failure.
        if (_result && _model.size > 0) {
            findViewById<RecyclerView>(R.id._disinfect_type_manage_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._disinfect_type_manage_list_error).visibility = View.GONE
            // Each callback builds a new adapter over the received list, replacing any earlier
            // adapter.
            _adapter = DisinfectManageTypeListAdapter(
                this,
                _model,
                R.layout.item_disinfect_scan_area_old_list_layout_kt
            )
            findViewById<RecyclerView>(R.id._disinfect_type_manage_list_recycle).adapter = _adapter
        } else {
            findViewById<RecyclerView>(R.id._disinfect_type_manage_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._disinfect_type_manage_list_error).visibility = View.VISIBLE
        }
    }
}
