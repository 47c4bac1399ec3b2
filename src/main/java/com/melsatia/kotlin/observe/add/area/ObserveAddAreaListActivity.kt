/*
 * Lets the user pick one or more observation areas from a list fetched by a presenter and returns
 * the picks by broadcast. Earlier picks arrive in the intent extra "_observe_area_model" and the
 * broadcast action in "_GET_OBSERVE_AREA". When the area list arrives, areas whose id matches an
 * earlier pick get state set to true. The adapter then shows them selected and flips state on
 * taps. The select menu item collects every area with state true, broadcasts them under the given
 * action and closes the screen.
 */
package com.melsatia.kotlin.observe.add.area

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_observe_area_list
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveAreaListModel
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveAreaListInterface

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class ObserveAddAreaListActivity : BaseActivity(), ViewObserveAreaListInterface {


    private var _adapter: ObserveAddAreaListAdapter? = null
    private val _activity_title = "选择所属区域"

    private var _select_list_model: ArrayList<ObserveAreaListModel.MsgModel.ObjModel> = ArrayList()
    private var _area_list_model: ArrayList<ObserveAreaListModel.MsgModel.ObjModel> = ArrayList()
    /**
     * Action name for the result broadcast, also handed to the adapter.
     */
    private var _br_name: String? = ""
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is read and the views are set up before the request is made, so the earlier
        // picks and the views already exist when the callback marks and shows the list.
        _init_bundle()
        _init_view()
        _presenter_observe_area_list(this)._get_observe_area_list()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    private fun _init_bundle() {
        val _info: Serializable? = intent?.getSerializableExtra("_observe_area_model")
        _br_name = intent.getStringExtra("_GET_OBSERVE_AREA")
        // When the extra is absent, the empty list stays and nothing is preselected.
        _info?.let { _select_list_model = it as ArrayList<ObserveAreaListModel.MsgModel.ObjModel> }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // The list and the error view both start hidden until the result decides which one to
        // show.
        findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
        findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
    }


    override fun _get_observe_area_list(_result: Boolean, _interface_name: String, _model: ArrayList<ObserveAreaListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A failed call and an empty list both end in the error view.
        if (_result && _model.size > 0) {
            // The list is replaced rather than appended, so a repeated callback does not duplicate
            // areas.
            _area_list_model.clear()
            _area_list_model.addAll(_model)
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
            // Mark areas that were already selected
            for (i in _area_list_model.indices) {
                // Each area is compared by id with every earlier pick. For areas with ids 3, 5 and
                // 7 and an earlier pick of 5, only the second area is marked. Areas that match
                // nothing keep the state they came with.
                for (j in _select_list_model.indices) {
                    if (_area_list_model[i].id == _select_list_model[j].id) {
                        _area_list_model[i].state = true
                    }
                }
            }
            _adapter = ObserveAddAreaListAdapter(_br_name, this, _area_list_model, R.layout.item_department_list_kt)
            findViewById<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
        } else {
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select) {
            // The selection is rebuilt from the current states, so areas unmarked by tapping drop
            // out instead of being merged with the intent's list.
            _select_list_model.clear()
            for (i in _area_list_model.indices) {
                if (_area_list_model[i].state) {
                    _select_list_model.add(_area_list_model[i])
                }
            }
            if (_select_list_model.size == 0) {
                _hzkj_toast_error(this, "请至少选择一个区域")
            } else {
                // The picks go out as a Serializable list under the same key that _init_bundle
                // reads.
                sendBroadcast(Intent(_br_name).putExtra("_observe_area_model", _select_list_model as Serializable))
                finish()
            }
        }
        // After the select item is handled, every item still falls through to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
        }
        super.finish()
    }
}
