/*
 * Shows a selectable list of kindergarten join types. onCreate reads the caller's extras, prepares
 * the RecyclerView, then asks the presenter for the list. The view-interface callback
 * _get_join_kinder_type_list then either fills the list with a JoinKinderTypeListAdapter or shows
 * the error panel. The previous choice and the broadcast action name from the intent are handed to
 * the adapter, which reports the user's pick back by broadcast.
 */
package com.melsatia.kotlin.joinkinder.type

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderTypeListInterface
import java.util.ArrayList
import java.util.HashMap

class JoinKinderTypeListActivity : BaseActivity(), ViewJoinKinderTypeListInterface {

    private val _activity_title = "选择类型"
    /**
     * Previous choice from the caller, passed to the adapter as its initial highlight; stays null
     * when the extra is absent.
     */
    private var _select_model: JoinKinderTypeListModel.MsgModel.ObjModel? = null
    /**
     * Action string for the result broadcast, overwritten from the intent in _init_bundle.
     */
    private var _br_name: String? = ""
    private var _adapter: JoinKinderTypeListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the request so that both fields are set by the time the callback builds the
        // adapter.
        _init_bundle()
        _init_view()
        _presenter_join_kinder_type_list(this)._get_join_kinder_type_list()
    }

    private fun _init_bundle() {
        val _intent = this.intent
        // The adapter broadcasts the new choice under this same key, so the caller sends its
        // current value in and reads the result out under one name.
        val _model = _intent.getSerializableExtra("_join_kinder_type_model")
        this._br_name = _intent.getStringExtra("_GET_JOIN_KINDER_TYPE")
        if (null != _model) {
            this._select_model = _model as JoinKinderTypeListModel.MsgModel.ObjModel
        }
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = this._activity_title
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    /**
     * 获取加入幼儿园类型数据
     */
    override fun _get_join_kinder_type_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<JoinKinderTypeListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // A failed request and an empty list are treated alike: both hide the list and show the
        // error panel.
        if (_result && _model.size > 0) {
            this.findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            this.findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
            this._adapter = JoinKinderTypeListAdapter(
                this._br_name,
                this,
                this._select_model,
                _model,
                R.layout.item_department_list_kt
            )
            this.findViewById<RecyclerView>(R.id._department_list_recycle).adapter = this._adapter
        } else {
            this.findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            this.findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf(

        )
    }

    override fun _get_user_permission() {
    }
}
