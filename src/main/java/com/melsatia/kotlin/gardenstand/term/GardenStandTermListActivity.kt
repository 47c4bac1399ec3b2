/*
 * Shows a single-choice list of terms loaded through the term-list presenter and hands the picked
 * term back to the screen that opened it. onCreate first reads an optional preselected term and a
 * broadcast action name from the intent, then prepares the RecyclerView, then starts the request
 * with this activity as the view interface. The list callback below switches between the list and
 * the error panel and builds a GardenStandTermListAdapter from the response, the preselection and
 * the action name. That adapter sends the broadcast and closes the screen.
 */
package com.melsatia.kotlin.gardenstand.term

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface

import java.util.ArrayList
import java.util.HashMap

class GardenStandTermListActivity : BaseActivity(), ViewGardenStandTermListInterface {
    // 标题
    private val _activity_title = "选择学期"
    // 适配器
    private var _adapter : GardenStandTermListAdapter? = null
    // GardenStandTermList Model
    private var _select_model : GardenStandTermListModel.MsgModel.ObjModel? = null
    // BrName
    private var _br_name : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    /* 初始化Bundle */
    private fun _init_bundle(){
        // The adapter uses this same extra key when it broadcasts the choice, so a caller can pass
        // back the term it last received and have that row marked.
        val _select_model = intent.getSerializableExtra("_gardenstand_term_model")
        _br_name = intent.getStringExtra("_GET_GARDENSTAND_TERM")
        if(_select_model != null){
            this._select_model = _select_model as GardenStandTermListModel.MsgModel.ObjModel
        }
    }

    /* 初始化View */
    private fun _init_view(){
        // _init_action is given the layout resource, and the findViewById lookups here and in the
        // callback expect that layout's ids, so it must run before them.
        _init_action(R.layout.activity_department_list_layout_kt)
        val title : TextView = findViewById<TextView>(R.id._action_title)
        title.text = _activity_title

        val list : RecyclerView = findViewById(R.id._department_list_recycle)
        list.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A successful call with an empty list is handled as a failure: _result true with zero
        // items shows the error panel, not an empty list.
        if(_result && _model.size > 0){
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
            // 初始化适配器
            this._adapter = GardenStandTermListAdapter(_br_name,this@GardenStandTermListActivity, this._select_model, _model, R.layout.item_department_list_kt)
            findViewById<RecyclerView>(R.id._department_list_recycle).adapter = this._adapter
        }else{
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE
        }
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {

    }
}
