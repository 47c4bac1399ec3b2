/*
 * Lists the unfinished sickness-tracking entries for the class given in the "_class_id" extra. The
 * request is sent on every onResume, so the list reloads whenever the screen returns to the front.
 * A successful reply builds a new adapter with the class id and name, using empty strings when
 * absent, and shows the list. A failure hides the list and shows the error view.
 */
package com.melsatia.kotlin.sickness.list.none

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_sickness_none_list
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessNoneListModel
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessNoneListInterface

import kotlinx.android.synthetic.main.activity_sickness_none_list_layout_kt.*

//未完成界面 班级查看
class SicknessNoneListActivity : BaseNotAutoActivity(), ViewSicknessNoneListInterface {

    private val _activity_title = "未完成"
    private var _br_tag = true

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_sickness_none_list_layout_kt)

        //标题栏
        this._action_title.text = _activity_title
        // A vertical linear layout; the adapter is attached only after data arrives.
        _sickness_none_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        // Requesting before super.onResume still reloads on each return from another screen.
        _get_sickness_none_list()
        super.onResume()
    }

    private fun _get_sickness_none_list() {
        _presenter_sickness_none_list(this)
                ._get_sickness_none_list(
                        intent.getStringExtra("_class_id"))
    }

    override fun _get_sickness_none_list(_result: Boolean, _interface_name: String, _model: ArrayList<SicknessNoneListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            _sickness_none_list_recycle.visibility = View.VISIBLE
            _sickness_none_list_error.visibility = View.GONE

            // Each reply replaces the adapter, so results from earlier loads are dropped.
            _sickness_none_list_recycle.adapter = SicknessNoneListAdapter(this
                    , intent.getStringExtra("_class_id") ?: ""
                    , intent.getStringExtra("_class_name") ?: ""
                    , _model, R.layout.item_sickness_none_list_layout_kt)
        } else {
            // On failure the list is hidden and the error view is shown.
            _sickness_none_list_recycle.visibility = View.GONE
            _sickness_none_list_error.visibility = View.VISIBLE
        }
    }
}
