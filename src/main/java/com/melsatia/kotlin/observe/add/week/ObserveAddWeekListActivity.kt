/*
 * Shows the weeks of a term so the user can pick one, and returns the pick by broadcast. onCreate
 * first reads the earlier week and the broadcast action name from the intent, then configures the
 * list. Last, it asks the week presenter for the weeks of the "_term_id" extra. The answer arrives
 * in _get_observe_week_list, which either installs an ObserveAddWeekListAdapter carrying that
 * saved state or reveals the error panel. The adapter sends the result and finishes this activity.
 */
package com.melsatia.kotlin.observe.add.week

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_observe_week_list
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveWeekListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.week.PresenterObserveWeekListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveWeekListInterface

class ObserveAddWeekListActivity : BaseActivity(), ViewObserveWeekListInterface {

    private var _adapter: ObserveAddWeekListAdapter? = null

    /**
     * Week chosen earlier, so that its row starts highlighted; null if the intent has no
     * "_observe_week_model" extra.
     */
    private var _select_model: ObserveWeekListModel.MsgModel.ObjModel? = null

    private val _activity_title: String = "选择周次"

    /**
     * Action that the adapter's broadcast uses, taken from the "_GET_OBSERVE_WEEK" extra.
     */
    private var _br_name: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        // Called last so that the callback, which may build the adapter from _select_model and
        // _br_name, runs after both are read.
        val powli: PresenterObserveWeekListInterface = _presenter_observe_week_list(this)
        powli._get_observe_week_list(intent.getStringExtra("_term_id")?:"")

    }

    private fun _init_bundle() {
        val _select_model_temp = intent.getSerializableExtra("_observe_week_model")
        _br_name = intent.getStringExtra("_GET_OBSERVE_WEEK")
        if (_select_model_temp != null) {
            _select_model = _select_model_temp as ObserveWeekListModel.MsgModel.ObjModel
        }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).setText(_activity_title)
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    override fun _get_observe_week_list(_result: Boolean, _interface_name: String, _model: ArrayList<ObserveWeekListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result && _model.size > 0) {
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
            // Each successful callback builds a new adapter, which replaces any earlier one along
            // with its selection state.
            _adapter = ObserveAddWeekListAdapter(_br_name, this@ObserveAddWeekListActivity, _select_model, _model, R.layout.item_department_list_kt)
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
