/*
 * Lets the user pick a department from a list fetched through a presenter, using a department type
 * passed in the intent. onCreate reads the broadcast name and any preselected department, hides
 * both the list and the error view, and then requests the list. The presenter answers through
 * _get_department_list, which shows either the list or the error view. The pick itself is handled
 * by DepartmentListAdapter, which broadcasts the chosen department under _br_name and finishes
 * this activity.
 */
package com.melsatia.kotlin.department.list

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_department_list
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.view.ekinder.department.ViewDepartmentListInterface
import java.util.ArrayList
import java.util.HashMap

class DepartmentListActivity : BaseActivity(), ViewDepartmentListInterface {

    /**
     * Intent extra key for the department type that onCreate sends to the presenter.
     */
    var _intent_department_type = "_department_type"                  // 获得当前部门类型参数的键值
    private val _activity_title = "选择部门"
    private var _adapter : DepartmentListAdapter? = null              // 获得部门列表数据的适配器
    private var _br_name : String? = ""                               // 选中部门后发送广播的名称
    private var _select_model : DepartmentListModel.MsgModel.ObjModel?  = null  // 选中的部门实体

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()                                                 // 初始化且获得参数
        _init_view()                                                   // 初始化视图
        // Runs after _init_view, so the views the callback toggles already exist and the layout
        // manager is already set.
        _presenter_department_list(this)._get_department_list(         // 第一步，获得部门列表接口
            intent.getStringExtra(_intent_department_type)
        )
    }

    private fun _init_bundle(){
        // Action name of the broadcast sent when a department is picked; null if the extra is
        // absent.
        _br_name = intent?.getStringExtra("_GET_DEPARTMENT")  // 获得部门键值
        // The unchecked cast throws ClassCastException if the extra is a Serializable of another
        // type; without the extra, _select_model stays null and no row starts highlighted.
        intent?.getSerializableExtra("_department_model")?.apply {  // 获得部门实体内容
            _select_model = this as DepartmentListModel.MsgModel.ObjModel
        }
    }

    /** 初始化布局，界面以及相关控件*/
    private fun _init_view(){
        _init_action(R.layout.activity_department_list_layout_kt)                                                  // 第二步， 初始化相应的表头
        (findViewById(R.id._action_title) as TextView).text=_activity_title                                       // 设置表头标题
        (findViewById(R.id._department_list_recycle) as RecyclerView).visibility = View.GONE               // 隐藏部门列表控件
        (findViewById(R.id._department_list_error) as RelativeLayout).visibility = View.GONE              // 隐藏错误列表控件
        (findViewById(R.id._department_list_recycle) as RecyclerView).layoutManager = LinearLayoutManager(this)    // 初始化分布管理器
    }

    override fun _get_department_list(
        _result: Boolean,                                                                                           // 返回true||false
        _interface_name: String,                                                                                    // 请求接口名称
        _model: ArrayList<DepartmentListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        // A successful call that returns an empty list is treated like a failure and shows the
        // error view.
        if(_result && _model.size > 0){                                                                             // 当 列表且正确，且返回状态正确的情况下渲染列表
            (findViewById(R.id._department_list_recycle) as RecyclerView).visibility = View.VISIBLE           // 显示部门列表控件
            (findViewById(R.id._department_list_error) as RelativeLayout).visibility = View.GONE              // 隐藏错误列表控件
            // A new adapter is built on every successful callback, replacing any earlier one
            // together with its selection state; it gets this activity so it can send the
            // broadcast and finish it.
            _adapter = DepartmentListAdapter(           _br_name,                                                // 点击之后发送广播的名称
                                                        this,                                                    // 当前activity的上下文
                                                        _select_model,                                           // 选中的部门实体
                                                        _model,                                                  // 部门列表实体
                                                        R.layout.item_department_list_kt )                // 适配器的布局
            (findViewById(R.id._department_list_recycle) as RecyclerView).adapter = _adapter                   // 配置适配器
        }else{                                                                                                      // 否则错误
            (findViewById(R.id._department_list_recycle) as RecyclerView).visibility = View.GONE               // 隐藏部门列表控件
            (findViewById(R.id._department_list_error) as RelativeLayout).visibility = View.VISIBLE            // 显示错误列表控件
        }
    }

    /**
     * Permission hooks required by BaseActivity; both are empty, and the setter returns no
     * permission names.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission() : Array<String>{
        return arrayOf()
    }

}
