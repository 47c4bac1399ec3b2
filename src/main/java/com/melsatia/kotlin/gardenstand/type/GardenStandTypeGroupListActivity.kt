/*
 * Lets the user pick one group from a list loaded through the type-list presenter. It uses the
 * same presenter and callback as the announcement screen but starts the group request. The intent
 * supplies an optional preselected group and the broadcast action name before the view is prepared
 * and the request is made. On a non-empty successful result, the callback builds a
 * GardenStandTypeGroupListAdapter with that preselection and action name; otherwise the error
 * panel replaces the list.
 */
package com.melsatia.kotlin.gardenstand.type

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_garden_stand_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTypeListInterface

import java.util.ArrayList
import java.util.HashMap

class GardenStandTypeGroupListActivity : BaseActivity(), ViewGardenStandTypeListInterface {
    // 标题
    private val _activity_title = "选择公示小组"
    // 适配器
    private var _adapter : GardenStandTypeGroupListAdapter? = null
    // GardenStandTypeList Model
    private var _select_model : GardenStandTypeListModel.MsgModel.ObjModel? = null
    // BrName
    private var _br_name : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        // The request starts after _init_bundle, so _select_model and _br_name are already set
        // when the callback builds the adapter.
        _presenter_garden_stand_type_list(this)._get_gardenstand_type_group_list()
    }

    /* 初始化Bundle */
    private fun _init_bundle(){
        // This extra key differs from the announcement screen's key, so each screen reads only its
        // own preselection.
        val _select_model = intent.getSerializableExtra("_gardenstand_type_group_model")
        _br_name = intent.getStringExtra("_GET_GARDENSTAND_TYPE_GROUP")
        if(_select_model != null){
            this._select_model = _select_model as GardenStandTypeListModel.MsgModel.ObjModel
        }
    }

    /* 初始化View */
    private fun _init_view(){
        _init_action(R.layout.activity_department_list_layout_kt)
        val title : TextView = findViewById<TextView>(R.id._action_title)
        title.text = _activity_title

        val list : RecyclerView = findViewById(R.id._department_list_recycle)
        list.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_gardenstand_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Each successful callback creates a new adapter, so any mark made in an earlier adapter
        // is replaced by the intent's preselection.
        if(_result && _model.size > 0){
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
            // 初始化适配器
            this._adapter = GardenStandTypeGroupListAdapter(_br_name, this@GardenStandTypeGroupListActivity, this._select_model, _model, R.layout.item_department_list_kt)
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
