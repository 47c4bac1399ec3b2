/*
 * Lets the user pick a distance range from a fixed list of twelve options: 100 to 1000 metres in
 * steps of 100, then 2000 and 3000. The intent may carry the current choice under
 * "_meter_range_model" and a broadcast action name under "_GET_METER_RANGE". _init_bundle reads
 * both before _init_view, so they can be handed to AttenceRangeListAdapter, which marks the
 * current choice and sends the new one back by broadcast. The options reuse the department list
 * item type, with id holding the metre count and name the visible label.
 */
package com.melsatia.kotlin.attence.list.setting.range

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel

class AttenceRangeListActivity : BaseActivity() {
    /**
     * Title
     */
    private val _activity_title = "选择范围"

    /**
     * The choice the caller passed in, or null when no extra was given; the adapter highlights the
     * row with the same id.
     */
    private var _select_model: DepartmentListModel.MsgModel.ObjModel? = null

    /**
     * Broadcast Name
     */
    private var _br_name: String? = ""
    /**
     * The bundle is read first, because _init_view builds the adapter from _br_name and
     * _select_model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
    }

    /**
     * 初始化Intent
     */
    private fun _init_bundle() {
        val _param_select = intent?.getSerializableExtra("_meter_range_model")
        _br_name = intent?.getStringExtra("_GET_METER_RANGE")
        if (_param_select != null) {
            // Any other Serializable under this key makes this cast throw a ClassCastException
            // during onCreate.
            _select_model = _param_select as DepartmentListModel.MsgModel.ObjModel
        }
    }

    /**
     * 初始化View
     */
    private fun _init_view() {
        _init_action(R.layout.activity_attence_range_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // Both the list and the error view start hidden and are only switched on in _init_data.
        findViewById<RecyclerView>(R.id._attence_range_list_recycle).visibility = View.GONE
        findViewById<RelativeLayout>(R.id._attence_range_list_error).visibility = View.GONE
        findViewById<RecyclerView>(R.id._attence_range_list_recycle).layoutManager = LinearLayoutManager(this)
        _init_data()
    }

    /**
     * 初始化数据
     */
    private fun _init_data() {
        // The id is the distance in metres, for example 300 for "300米"; the adapter matches
        // selection by id, so a passed-in model with id 300 marks that row.
        val _model1 = DepartmentListModel.MsgModel.ObjModel()
        _model1.id = 100
        _model1.name = "100米"
        val _model2 = DepartmentListModel.MsgModel.ObjModel()
        _model2.id = 200
        _model2.name = "200米"
        val _model3 = DepartmentListModel.MsgModel.ObjModel()
        _model3.id = 300
        _model3.name = "300米"
        val _model4 = DepartmentListModel.MsgModel.ObjModel()
        _model4.id = 400
        _model4.name = "400米"
        val _model5 = DepartmentListModel.MsgModel.ObjModel()
        _model5.id = 500
        _model5.name = "500米"
        val _model6 = DepartmentListModel.MsgModel.ObjModel()
        _model6.id = 600
        _model6.name = "600米"
        val _model7 = DepartmentListModel.MsgModel.ObjModel()
        _model7.id = 700
        _model7.name = "700米"
        val _model8 = DepartmentListModel.MsgModel.ObjModel()
        _model8.id = 800
        _model8.name = "800米"
        val _model9 = DepartmentListModel.MsgModel.ObjModel()
        _model9.id = 900
        _model9.name = "900米"
        val _model10 = DepartmentListModel.MsgModel.ObjModel()
        _model10.id = 1000
        _model10.name = "1000米"
        val _model11 = DepartmentListModel.MsgModel.ObjModel()
        _model11.id = 2000
        _model11.name = "2000米"
        val _model12 = DepartmentListModel.MsgModel.ObjModel()
        _model12.id = 3000
        _model12.name = "3000米"
        val _student_list: ArrayList<DepartmentListModel.MsgModel.ObjModel> = ArrayList()
        //添加Data
        _student_list.add(0, _model1)
        _student_list.add(1, _model2)
        _student_list.add(2, _model3)
        _student_list.add(3, _model4)
        _student_list.add(4, _model5)
        _student_list.add(5, _model6)
        _student_list.add(6, _model7)
        _student_list.add(7, _model8)
        _student_list.add(8, _model9)
        _student_list.add(9, _model10)
        _student_list.add(10, _model11)
        _student_list.add(11, _model12)
        //显示Recycle
        findViewById<RecyclerView>(R.id._attence_range_list_recycle).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id._attence_range_list_error).visibility = View.GONE
        _adapter = AttenceRangeListAdapter(
            _br_name,
            this,
            _select_model,
            _student_list,
            R.layout.item_department_list_kt
        )
        findViewById<RecyclerView>(R.id._attence_range_list_recycle).adapter = _adapter
    }

    /**
     * Declared below its first use, but Kotlin initializes properties when the object is
     * constructed, before onCreate runs.
     */
    private var _adapter: AttenceRangeListAdapter? = null


    /**
     * No permission-based views to show or hide here.
     */
    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
