/*
 * Shows a form for editing an existing repair request, prefilled from the launching intent, and
 * sends the edited request to the purchase presenter. Department and type pickers are separate
 * activities that return their choice through local broadcasts. The two receivers for those
 * broadcasts are registered in onCreate and unregistered once, either in finish or in onDestroy.
 * Item rows are views kept in _item_view_list in the same order as _maintain_add_project_item_lin.
 * A shared TextWatcher recomputes each row's amount and the overall budget on every edit. On
 * submit, the fields are checked in a fixed order before the rows are serialized to JSON.
 */
package com.melsatia.kotlin.handle.apps.others.maintain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.purchase.app.type.PurchaseTypeListActivity
import com.melsatia.org.dh.R
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.amount.AmountFilter

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_maintain_add_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONArray

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Gets the submit result through ViewBaseResultInterface and handles clicks for the picker rows,
 * the add-row button and the submit button.
 */
class TaskMaintainUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {
    /**
     * 信息ID
     * */
    private var _maintain_info_id = 0

    /**
     * 科室数据
     * */
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null

    /**
     * 类型数据
     * */
    private var _maintain_type_model: PurchaseTypeListModel.MsgModel.ObjModel? = null

    /**
     * 页面名称
     * */
    private val _activity_title = "维修申请"
    /**
     * 事件广播名称
     * */
    private val _BR_DEPT_NAME = "_task_maintain_update_br_dept"
    /**
     * 事件广播名称-类型
     * */
    private val _BR_TYPE_NAME = "_task_maintain_update_br_type"
    /**
     * 事件广播开关
     * */
    private var _br_tag = false
    /**
     * 项目Item存储列表
     * */
    private val _item_view_list: ArrayList<View> = ArrayList()
    /**
     * 当前Item操作的序号
     * */
    private var _item_index = -1
    /**
     * 文本输入框操作
     * */
    private val _text_watcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Fires for the quantity, price or amount field of any row, so every keystroke recomputes
        // all rows and then the total.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Log.e("onTextChanged", "onTextChanged")

            /**
             * 计算单个Item的金额
             * */
            _calcuate_single()
            /**
             * 计算总计金额
             * */
            _calcuate_sum()
        }
    }

    /**
     * 科室选择广播实现
     * */
    private val _department_br = object : BroadcastReceiver() {
        // Stores the department sent back by DepartmentOldListActivity; a missing or wrongly typed
        // extra sets the model to null and leaves the label as it was.
        override fun onReceive(context: Context?, intent: Intent?) {
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel

            if (_department_model != null) {
                _maintain_add_department_name.text = _department_model?.name.toString()
            }
        }
    }
    /**
     * 类型选择广播实现
     * */
    private val _maintain_type_br = object : BroadcastReceiver() {
        // Same pattern as the department receiver, for the type picked in
        // PurchaseTypeListActivity; a null result leaves the label unchanged.
        override fun onReceive(context: Context?, intent: Intent?) {
            _maintain_type_model = intent?.getSerializableExtra("_maintain_type_model") as? PurchaseTypeListModel.MsgModel.ObjModel

            if (_maintain_type_model != null) {
                _maintain_add_type_name.text = _maintain_type_model?.count.toString()
            }
        }
    }

    /**
     * _init_view must run before _init_bundle, because _init_action inflates the layout whose
     * views _init_bundle fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //广播注册
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _maintain_type_br)
        // Marks the receivers as registered, so that finish or onDestroy unregisters them exactly
        // once.
        _br_tag = true

        _init_view()
        _init_bundle()
    }

    /**
     * Copies the request's current values from the intent into the form; missing string extras
     * simply leave their fields empty.
     */
    private fun _init_bundle() {
        //页面参数获取
        _maintain_info_id = intent.getIntExtra("_maintain_param_id", 0)
        _department_model = intent?.getSerializableExtra("_department_model")
                as? DepartmentListModel.MsgModel.ObjModel
        _maintain_add_department_name.text = _department_model?.name ?: ""
        _maintain_add_project_name.setText(intent?.getStringExtra("_maintain_param_project"))
        _maintain_add_project_remark_name.setText(intent?.getStringExtra("_maintain_param_remark"))
        _maintain_add_budget_money_name.setText(intent?.getStringExtra("_maintain_param_money"))
        _maintain_add_money_remark_name.setText(intent?.getStringExtra("_maintain_param_source"))

        // If the extra is absent or not an ArrayList, the cast yields null and the loop below adds
        // no rows.
        var _param_items = intent?.getSerializableExtra("_maintain_param_item")
                as? ArrayList<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel>

        for (index in 0 until (_param_items?.size ?: 0)) {
            var _model = _param_items?.get(index)

            // Builds one row per existing item without scrolling; null fields become empty text,
            // e.g. a null quantity gives "".
            _add_maintain_item_view(false, null, true, _model?.goods_name ?: "",
                    _model?.spec ?: "", _model?.quantity?.toString() ?: "", _model?.price
                    ?: "", _model?.amount?.toString() ?: "")
        }

    }

    /**
     * Inflates the layout through the base class, then wires the click targets and input filters.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_maintain_add_layout_kt)
        _action_title.text = _activity_title

        _maintain_add_department_rel.setOnClickListener(this)//科室选择点击
        _maintain_add_type_rel.setOnClickListener(this)//类型选择点击
        // With the type row hidden, its branch in onClick is reached only if this visibility is
        // changed.
        _maintain_add_type_rel.visibility = View.GONE//类型
        _maintain_add_btn.setOnClickListener(this)//提交按钮点击
        _maintain_add_project_item_add.setOnClickListener(this)//项目item添加

        // Applies AmountFilter to the total field; row amount fields get the same filter in
        // _add_maintain_item_view.
        _maintain_add_budget_money_name?.filters = arrayOf<InputFilter>(AmountFilter())//金额限定
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
        //科室选择
            R.id._maintain_add_department_rel -> {
                if (_department_model != null) {//已选择科室
                    // Passes the action name that _department_br listens on, plus the current
                    // department when one has been chosen.
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME
                            , "_department_model" to (_department_model as Serializable))
                } else {
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }

            //类型选择
            R.id._maintain_add_type_rel -> {
                if (_maintain_type_model != null) {//已选择类型
                    // Passes the action name that _maintain_type_br listens on, plus the current
                    // type when one has been chosen.
                    startActivity<PurchaseTypeListActivity>("_GET_MAINTAIN_TYPE" to _BR_TYPE_NAME
                            , "_maintain_type_model" to (_maintain_type_model as Serializable))
                } else {
                    startActivity<PurchaseTypeListActivity>("_GET_MAINTAIN_TYPE" to _BR_TYPE_NAME)
                }
            }

        //项目item添加
            R.id._maintain_add_project_item_add -> {
                _add_maintain_item_view(true, null, false, "", "", "", "", "")
            }

        //提交信息
            R.id._maintain_add_btn -> {
                // Disabled before validation; every failed check in _commit_maintain re-enables
                // it, and so does a failed result in _get_base_result.
                _maintain_add_btn.isEnabled = false
                _commit_maintain()
            }
        }
    }

    /**
     * itme，操作
     * _param_view：需要传入的view
     * */
    private fun _add_maintain_item_view(_scroll: Boolean, _param_view: View?, _param_set: Boolean, _param_name: String
                                        , _param_spec: String, _param_num: String, _param_price: String, _param_amount: String) {
        // _item_index always ends equal to the last row's index in _item_view_list, so each new
        // row's position is the list size before it is added.
        _item_index = _item_index + 1
        //当前Item序号，删除时使用
        val _position = _item_index

        // During a rebuild the existing view is reused, so its typed text survives; otherwise a
        // new row is inflated and scaled with AutoUtils.
        val _item_view = _param_view ?: View.inflate(this, R.layout.activity_maintain_add_item_kt, null).also { AutoUtils.auto(it) }
        val _item_delete = _item_view.findViewById<View>(R.id._maintain_add_item_delete)
        // Only hides the button; a reused view whose button was hidden earlier is not shown again
        // here.
        if (_position == 0) {//第一个item不允许删除
            _item_delete.visibility = View.GONE
        }
        val _item_title = _item_view.findViewById<View>(R.id._maintain_add_item_title) as? TextView
        val _item_money = _item_view.findViewById<View>(R.id._maintain_add_item_money) as? EditText
        val _item_price = _item_view.findViewById<View>(R.id._maintain_add_item_price) as? EditText
        val _item_name = _item_view.findViewById<View>(R.id._maintain_add_item_name) as? EditText
        val _item_spec = _item_view.findViewById<View>(R.id._maintain_add_item_spec) as? EditText
        val _item_num = _item_view.findViewById<View>(R.id._maintain_add_item_num) as? EditText

        // Only true for rows built from intent data; new rows start empty, and rebuilt rows keep
        // their current text.
        if (_param_set) {//设置传入数据
            _item_money?.setText(_param_amount)
            _item_price?.setText(_param_price)
            _item_name?.setText(_param_name)
            _item_spec?.setText(_param_spec)
            _item_num?.setText(_param_num)
        }

        _item_money?.filters = arrayOf<InputFilter>(AmountFilter())

        // Titles are 1-based, e.g. position 2 shows "( 3 )".
        _item_title?.text = "项目明细  ( " + (_position + 1).toString() + " )"

        //文本监听
        _item_money?.addTextChangedListener(_text_watcher)
        _item_price?.addTextChangedListener(_text_watcher)
        _item_num?.addTextChangedListener(_text_watcher)

        //删除点击
        _item_delete.setOnClickListener {
            _delete_maintain_item_view(_position)
        }

        // Adding to the list and to the container together keeps list index and child order in
        // step, which deletion depends on.
        _item_view_list.add(_item_view)
        _maintain_add_project_item_lin.addView(_item_view)

        // True only for rows added by the user, so the new empty row comes into view.
        if (_scroll) {
            _maintain_add_scroll.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * 计算单个项目金额
     * */
    private fun _calcuate_single() {
        // For each row where price and quantity are both non-empty and positive, the amount is set
        // to price times quantity, e.g. "12.5" and "3" give "37.5". Text that does not parse is
        // logged and that row is skipped.
        for (index in 0 until _item_view_list.size) {
            var _item_num = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_num) as? EditText
            var _item_price = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_price) as? EditText
            var _item_amount = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_money) as? EditText

            try {
                if (!_item_price?.text?.toString().isNullOrEmpty() && !_item_num?.text?.toString().isNullOrEmpty()) {

                    val _item_price_double = _item_price?.text?.toString()?.toDouble() ?: 0.0
                    val _item_num_int = _item_num?.text?.toString()?.toInt() ?: 0

                    if (_item_price_double > 0 && _item_num_int > 0) {
                        // The watcher is detached while the amount is written; otherwise setText
                        // would trigger onTextChanged and recurse.
                        _item_amount?.removeTextChangedListener(_text_watcher)
                        _item_amount?.setText((_item_price_double * _item_num_int).toString())
                        _item_amount?.addTextChangedListener(_text_watcher)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 计算总预算
     * */
    private fun _calcuate_sum() {
        // Adds up every row's amount, skipping empty or unparsable text, and writes the result to
        // the budget field, e.g. 37.5 and 20.0 give "57.5". Any edit in a row therefore overwrites
        // a budget that was typed by hand.
        var _sum_money = 0.0

        for (index in 0 until _item_view_list.size) {
            var _item_money = (_item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_money)
                    as? EditText)?.text?.toString() ?: ""

            if (!_item_money.isNullOrEmpty()) {
                try {
                    _sum_money = _sum_money + _item_money.toDouble()
                } catch (e: Exception) {

                }
            }
        }

        _maintain_add_budget_money_name?.setText(_sum_money.toString())
    }

    /**
     * 删除项目明细
     * */
    private fun _delete_maintain_item_view(_index: Int) {
        // Reset to -1 so that the rebuild below numbers rows from 0 again.
        _item_index = -1

        _maintain_add_project_item_lin.removeAllViews()

        // _index is the position captured when the row was last built, and it equals its current
        // list index.
        _item_view_list.removeAt(_index)

        // A copy is needed because _add_maintain_item_view appends to _item_view_list, which is
        // cleared before the rebuild.
        val _copy_list = ArrayList(_item_view_list)

        _item_view_list.clear()
        for (index in 0 until _copy_list.size) {
            // Re-adds each surviving view with its text intact and renumbers titles and delete
            // positions, e.g. after deleting row 1 of three, the old row 2 becomes row 1 titled "(
            // 2 )".
            _add_maintain_item_view(false, _copy_list.get(index), false, "", "", "", "", "")
        }

        _maintain_add_scroll.fullScroll(ScrollView.FOCUS_DOWN)//滚动到最下

    }

    /**
     * 提交征求单
     * */
    private fun _commit_maintain() {
        // Checks run in screen order and stop at the first failure, which re-enables the button
        // and shows an error toast.
        if (_department_model == null) {
            _maintain_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择部门")
            return
        }

        if (_maintain_add_project_name.text.isNullOrEmpty()) {
            _maintain_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入项目名称")
            return
        }

        if (_maintain_add_project_remark_name.text.isNullOrEmpty()) {
            _maintain_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入项目用途")
            return
        }


        if (_item_view_list.size == 0) {
            _maintain_add_btn.isEnabled = true
            _hzkj_toast_error(this, "项目明细不能为空")
            return
        }

        // Each row needs a name, spec, quantity, price and amount; the error names the failing row
        // with a 1-based number.
        for (index in 0 until _item_view_list.size) {
            var _item_name = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_name) as EditText
            var _item_spec = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_spec) as EditText
            var _item_num = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_num) as EditText
            var _item_price = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_price) as EditText
            var _item_amount = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_money) as EditText

            if (_item_name.text.isNullOrEmpty()) {
                _maintain_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第" + (index + 1) + "项名称不能为空")
                return
            }
            if (_item_spec.text.isNullOrEmpty()) {
                _maintain_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第" + (index + 1) + "项规格不能为空")
                return
            }
            // Rejects any quantity whose first character is 0, such as "0" or "05".
            if (_item_num.text.isNullOrEmpty() || _item_num.text.toString().substring(0, 1) == "0") {
                _maintain_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第" + (index + 1) + "项数量输入错误")
                return
            }
            if (_item_price.text.isNullOrEmpty()) {
                _maintain_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第" + (index + 1) + "项价格不能为空")
                return
            }
            if (_item_amount.text.isNullOrEmpty()) {
                _maintain_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第" + (index + 1) + "项预算金额不能为空")
                return
            }
        }


        // Only checks that the budget is non-empty; its value is not compared with the row
        // amounts.
        if (_maintain_add_budget_money_name.text.isNullOrEmpty()) {
            _maintain_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请填写正确的预算金额")
            return
        }

        if (_maintain_add_money_remark_name.text.isNullOrEmpty()) {
            _maintain_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请填写资金来源")
            return
        }



        //项目Item
        var _item_form_list: ArrayList<Map<String, String>> = ArrayList()
        // Reads each row again after validation and builds one map per row with the server's field
        // names.
        for (index in 0 until _item_view_list.size) {
            var _item_name = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_name) as EditText
            var _item_spec = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_spec) as EditText
            var _item_num = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_num) as EditText
            var _item_price = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_price) as EditText
            var _item_amount = _item_view_list.get(index).findViewById<View>(R.id._maintain_add_item_money) as EditText

            _item_form_list.add(mapOf("goods_name" to _item_name.text.toString(), "spec" to _item_spec.text.toString()
                    , "quantity" to _item_num.text.toString(), "price" to _item_price.text.toString()
                    , "amount" to _item_amount.text.toString()))
        }

        // A missing department id falls back to 0, and the rows are sent as a JSON array string of
        // objects. The activity is passed as the result interface, so the outcome comes back in
        // _get_base_result.
        _presenter_purchase_result(this)._update_purchase_info(_maintain_info_id, _department_model?.id ?: 0
                , _maintain_add_project_name.text.toString(), _maintain_add_project_remark_name.text.toString()
                , _maintain_add_money_remark_name.text.toString(), _maintain_add_budget_money_name.text.toString()
                , (JSONArray(_item_form_list).toString()))
    }

    /**
     * _interface_name and _other are ignored; any success closes the screen, while a failure keeps
     * the form open and editable.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            //修改成功
            //关闭维修详情页
            sendBroadcast(Intent("_finish_task_maintain_info"))

            //刷新维修列表
            sendBroadcast(Intent("_get_br_handle_list"))

            _hzkj_toast(this, "修改成功")

            //关闭当前页
            finish()
        } else {
            _maintain_add_btn.isEnabled = true

            //修改失败
            _hzkj_toast_error(this, "修改失败")
        }
    }

    /**
     * Unregisters here so the receivers stop as soon as the screen closes; _br_tag stops onDestroy
     * from unregistering them a second time.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_maintain_type_br)
        }

        super.finish()
    }

    /**
     * Covers destruction without finish; whichever of the two runs first does the unregistering.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_maintain_type_br)
        }

        super.onDestroy()
    }

    /**
     * No permission work is done here.
     */
    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so this screen declares no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
