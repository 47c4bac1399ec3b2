/*
 * Lets the user pick one class for an observation in a term and hands the choice back by
 * broadcast, not as an activity result. onCreate reads the earlier selection and the broadcast
 * action from the intent, prepares the list, then asks the presenter for the user's classes for
 * the "_term_id" extra. The presenter answers through _get_observe_class_list. That callback
 * either attaches an ObserveAddClassListAdapter built from this state or shows the error panel.
 * The adapter itself sends the broadcast and closes this screen.
 */
package com.melsatia.kotlin.observe.add.classes

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_observe_add_class_list
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveClassListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.classes.PresenterObserveAddClassListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveClassListInterface

class ObserveAddClassListActivity : BaseActivity(), ViewObserveClassListInterface {

    private var _adapter: ObserveAddClassListAdapter? = null

    /**
     * Class chosen earlier, passed to the adapter so that its row starts highlighted; stays null
     * when the intent carries none.
     */
    private var _select_model: ObserveClassListModel.MsgModel.ObjModel? = null

    private val _activity_title: String = "选择班级"

    /**
     * Intent action under which the adapter broadcasts the chosen class; null if the caller sets
     * no "_GET_OBSERVE_CLASS" extra.
     */
    private var _br_name: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        // The request goes out only after the bundle is read, so the callback finds _select_model
        // and _br_name already set.
        val poacli: PresenterObserveAddClassListInterface = _presenter_observe_add_class_list(this)
        poacli._get_observe_user_class_list(intent.getStringExtra("_term_id")?:"")
    }

    private fun _init_bundle() {
        val _select_model_temp = intent.getSerializableExtra("_observe_class_model")
        _br_name = intent.getStringExtra("_GET_OBSERVE_CLASS")
        if (_select_model_temp != null) {
            _select_model = _select_model_temp as ObserveClassListModel.MsgModel.ObjModel
        }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).setText(_activity_title)
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    override fun _get_observe_class_list(_result: Boolean, _interface_name: String, _model: ArrayList<ObserveClassListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // An empty list counts as a failure, so the error panel shows both when the call fails and
        // when no classes come back.
        if (_result && _model.size > 0) {
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
            _adapter = ObserveAddClassListAdapter(_br_name, this@ObserveAddClassListActivity, _select_model, _model, R.layout.item_department_list_kt)
            findViewById<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
        } else {
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
