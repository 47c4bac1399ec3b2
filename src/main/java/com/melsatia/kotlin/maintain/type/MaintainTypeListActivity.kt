/*
 * Shows the purchase types as a list so the user can pick one, with any earlier pick highlighted.
 * On creation it reads the earlier pick and a broadcast action name from the launching Intent,
 * sets up the layout and a vertical list, then asks the presenter for page 1 of the types. The
 * presenter answers through _get_purchase_type_list, which hands the list, the earlier pick and
 * the action name to MaintainTypeListAdapter. The adapter, not this activity, sends the chosen
 * type back and closes the screen.
 */
package com.melsatia.kotlin.maintain.type

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_purchase_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface

import kotlinx.android.synthetic.main.activity_department_list_layout_kt.*

class MaintainTypeListActivity : BaseActivity(), ViewPurchaseTypeListInterface {

    //数据适配器
    private var _adapter: MaintainTypeListAdapter? = null
    //选择的类型
    private var _select_model: PurchaseTypeListModel.MsgModel.ObjModel? = null
    // Action 标题
    private val _activity_title = "选择类型"
    // 回到时，广播名称
    private var _br_name: String? = ""

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the list result arrives, because the callback passes _select_model and
        // _br_name into the adapter it builds.
        _init_bundle()
        _init_view()

        _presenter_purchase_type_list(this)._get_purchase_type_list(1)
    }

    // 初始化传递过来的值
    private fun _init_bundle() {
        val _intent: Intent = this.intent
        // If the extra is absent, _select_model stays null and no row starts highlighted.
        val _model = _intent.getSerializableExtra("_maintain_type_model")
        _br_name = _intent.getStringExtra("_GET_MAINTAIN_TYPE")
        if (_model != null) {
            _select_model = _model as PurchaseTypeListModel.MsgModel.ObjModel
        }
    }

    //实例化view
    private fun _init_view() {

        // The synthetic views _action_title and _department_list_recycle read below come from the
        // layout passed here.
        _init_action(R.layout.activity_department_list_layout_kt)
        _action_title.text = _activity_title
        _department_list_recycle.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)

    }

    override fun _get_purchase_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<PurchaseTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A successful but empty list shows the error view, the same as a failure. Each successful
        // callback replaces the adapter rather than adding rows to it.
        if (_result && _model.size > 0) {
            _department_list_recycle.visibility = View.VISIBLE
            _department_list_error.visibility = View.GONE
            _adapter = MaintainTypeListAdapter(_br_name, this, _select_model, _model, R.layout.item_department_list_kt)
            _department_list_recycle.adapter = _adapter
        } else {
            _department_list_recycle.visibility = View.GONE
            _department_list_error.visibility = View.VISIBLE
        }
    }

}
