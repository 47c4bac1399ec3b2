/*
 * Shows a pick list of sickness types passed in the "_list" extra, for the record given by "_id".
 * An empty list shows the error view instead of the recycler. Tapping an item and its effects are
 * handled in SicknessTypeChildListAdapter.
 */
package com.melsatia.kotlin.sickness.list.type

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessTypeListModel
import kotlinx.android.synthetic.main.activity_department_list_layout_kt.*
import java.util.ArrayList

class SicknessTypeChildListActivity : BaseActivity() {
    /**
     * Shown in the action bar by _init_view.
     */
    private val _activity_title: String = "请选择"

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first because it hands the layout to _init_action and sets the layout manager, and
        // the synthetic view references below need that layout.
        this._init_view()

        // The extra is required: the cast to a non-null list fails if "_list" is absent.
        val _list = intent.getSerializableExtra("_list") as ArrayList<SicknessTypeListModel.MsgModel.ObjModel>

        if (_list.size == 0) {
            _department_list_recycle.visibility = View.GONE
            _department_list_error.visibility = View.VISIBLE
        } else {
            _department_list_recycle.visibility = View.VISIBLE
            _department_list_error.visibility = View.GONE
            // A missing "_id" becomes an empty string, which the adapter then sends as the record
            // id.
            _department_list_recycle.adapter = SicknessTypeChildListAdapter(this, intent.getStringExtra("_id") ?: ""
                    , intent.getSerializableExtra("_list") as ArrayList<SicknessTypeListModel.MsgModel.ObjModel>, R.layout.item_department_list_kt)
        }
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_department_list_layout_kt)
        _action_title.text = _activity_title
        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }
}
