/*
 * Shows the disinfection records of one area. The title, type name and four query values come from
 * intent extras, and the query values go to the presenter. The presenter reports back through
 * _get_disinfect_manage_more_list, which either binds the records to the list or shows the error
 * panel instead.
 */
package com.melsatia.kotlin.disinfect.list.more

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_disinfect_manage_more_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageMoreListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageMoreListInterface
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the view interface so that the presenter built in _init_view can call back into this
 * screen.
 */
class DisinfectManageMoreListActivity : BaseNotAutoActivity(), ViewDisinfectManageMoreListInterface {
    //类型标题
    private val _activity_title = "区域更多记录"
    //返回按钮默认标签
    private var _br_tag = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and the load request are set up only after super.onCreate has run.
        _init_view()
    }

    /**
     * 初始化布局
     */
    private fun _init_view() {
        //初始化通用布局
        _init_action(R.layout.activity_disinfect_manage_more_list_layout_kt)
        // If the caller sends no "_activity_title" extra, the built-in title is used.
        findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_activity_title") ?: _activity_title
        // A missing "_type_name" leaves the type label empty rather than null.
        findViewById<TextView>(R.id._disinfect_manage_more_type).text = intent.getStringExtra("_type_name") ?: ""
        findViewById<RecyclerView>(R.id._disinfect_manage_more_recycler).layoutManager = LinearLayoutManager(this)
        // The presenter gets this activity as its view. The extras are passed in the order type,
        // value, way, area, and any missing one becomes an empty string.
        _presenter_disinfect_manage_more_list(this).apply {
            _get_disinfect_manage_more_list(
                    intent.getStringExtra("_type") ?: "",
                    intent.getStringExtra("_value") ?: "",
                    intent.getStringExtra("_way") ?: "",
                    intent.getStringExtra("_area") ?: "")
        }
    }

    /**
     * 获取消毒记录
     */
    override fun _get_disinfect_manage_more_list(
            _result: Boolean,
            _interface_name: String,
            _model: ArrayList<DisinfectManageMoreListModel.ObjModel>,
            _error: String?,
            _page: Int?,
            _refresh: Boolean?,
            _other: HashMap<String, Any?>?) {
        // On success, the error panel is hidden and the list is shown. A new adapter is built from
        // _model on each callback, so a repeated call replaces the earlier rows.
        if (_result) {
            //显示界面，隐藏加载失败提示
            findViewById<RelativeLayout>(R.id._disinfect_manage_more_recycler_error).visibility = View.GONE
            findViewById<RecyclerView>(R.id._disinfect_manage_more_recycler).visibility = View.VISIBLE
            //获取到数据，开始绑定数据
            findViewById<RecyclerView>(R.id._disinfect_manage_more_recycler).adapter = DisinfectManageMoreListAdapter(this, _model, R.layout.item_disinfect_manage_more_list_layout_kt)
        } else {
            //无数据
            findViewById<RelativeLayout>(R.id._disinfect_manage_more_recycler_error).visibility = View.VISIBLE
            // On failure, only the error panel is shown, and the _error text is not displayed
            // here.
            findViewById<RecyclerView>(R.id._disinfect_manage_more_recycler).visibility = View.GONE
        }
    }


    //<editor-fold desc="基础数据">
    /**
     * 获取用户权限
     */
    override fun _get_user_permission() {
    }

    /**
     * An empty array means this screen asks for no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
    //</editor-fold>


    override fun finish() {
        // The flag is cleared before finishing; nothing shown here reads it afterwards.
        if (_br_tag) {
            _br_tag = false
        }
        super.finish()
    }


}
