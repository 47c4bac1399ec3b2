/*
 * Picker screen titled for choosing a frequently used opinion; it takes a list passed in the
 * starting intent and shows it through ReadtapeOftenAdviceListAdapter in a vertical RecyclerView.
 * onCreate reads the intent before building the view, since the adapter is built on whatever list
 * _list_model holds at that moment.
 */
package com.melsatia.kotlin.readtape.advice.advice

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel

class ReadtapeOftenAdviceListActivity : BaseActivity() {

    private val _activity_title: String = "选择常用意见"

    private var _list_model: ArrayList<ReadtapeOftenAdviceListModel.ObjModel> = ArrayList()
    private var _adapter: ReadtapeOftenAdviceListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
    }

    override fun _get_user_permission() {

    }

    /**
     * Asks for no runtime permissions: the request hook is empty and this list has no entries.
     */
    override fun _set_user_permission(): Array<String>? {
        return arrayOf()
    }

    private fun _init_bundle() {
        // The extra is read as Serializable and cast unchecked; when it is absent the list stays
        // empty and the screen shows no rows.
        val _local_bundle = intent?.getSerializableExtra("_often_advice_list")

        if (_local_bundle != null) {
            _list_model = _local_bundle as ArrayList<ReadtapeOftenAdviceListModel.ObjModel>
        }

    }

    private fun _init_view() {
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        val _list_layout_manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = _list_layout_manager
        _adapter = ReadtapeOftenAdviceListAdapter(this, _list_model, R.layout.item_department_list_kt)
        findViewById<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
    }

}
