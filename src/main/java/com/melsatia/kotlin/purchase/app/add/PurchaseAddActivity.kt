/*
 * Runs a purchase-request form where the user picks a purchase type and a department, fills in
 * project fields, and enters one or more repeatable detail rows. Each row's amount and the overall
 * budget are recalculated on every keystroke. The type and department are chosen in separate list
 * screens, and the choices come back through two broadcast receivers registered in onCreate. On
 * submit, the fields are validated in order and the rows are serialized to a JSON array for the
 * presenter. The button stays disabled until _get_base_result reports failure, or until a
 * validation step re-enables it.
 */
package com.melsatia.kotlin.purchase.app.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.purchase.app.list.PurchaseListActivity
import com.melsatia.kotlin.purchase.app.type.PurchaseTypeListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.amount.AmountFilter
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.io.Serializable

import org.jetbrains.anko.startActivity
import org.json.JSONArray

import qqkj.qqkj_library.broadcast.BroadCastUtil

class PurchaseAddActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * Set only by the type receiver; it must be non-null before submit, and its id is what gets
     * sent.
     */
    private var _purchase_type_model: PurchaseTypeListModel.MsgModel.ObjModel? = null
    /**
     * Set only by the department receiver; submission also requires it and sends its id.
     */
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    private val _activity_title = "采购申请"
    /**
     * Stays true until the receivers are unregistered, so finish and onDestroy unregister them at
     * most once between them.
     */
    private var _br_tag = true
    /**
     * Action names this screen listens on; they are handed to the picker screens as extras so the
     * selection comes back here.
     */
    private val _BR_DEPT_NAME = "_purchase_add_br_dept"
    private val _BR_TYPE_NAME = "_purchase_add_br_type"

    /**
     * Row views in the same order as they appear in the container, so a row's position here equals
     * its displayed number minus one.
     */
    private val _item_view_list = ArrayList<View>()
    /**
     * Starts at -1 so the first added row gets index 0; after any add it equals the last row's
     * index.
     */
    private var _item_index = -1

    override fun onCreate(_instance: Bundle?) {
        super.onCreate(_instance)
        // Registered before any picker can be opened, so a selection broadcast is never missed.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _purchase_type_br)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_purchase_add_layout_kt)
        val _action_title = findViewById(R.id._action_title) as TextView
        _action_title.text = _activity_title
        (findViewById(R.id._purchase_add_department_rel) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id._purchase_add_type_rel) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id._purchase_add_btn) as Button).setOnClickListener(this)
        (findViewById(R.id._purchase_add_project_item_add) as RelativeLayout).setOnClickListener(this)
        // The form always starts with one row, and that first row has no delete control.
        _add_purchase_item_view(true, null)

        val _budget_money = findViewById(R.id._purchase_add_budget_money_name) as EditText?
        _budget_money?.filters = arrayOf(AmountFilter())
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._purchase_add_type_rel -> {
                if (null != _purchase_type_model) {
                    // Passing the current selection lets the picker know what is already chosen.
                    startActivity<PurchaseTypeListActivity>(
                            "_GET_PURCHASE_TYPE" to _BR_TYPE_NAME,
                            "_purchase_type_model" to (_purchase_type_model as Serializable)
                    )
                } else {
                    startActivity<PurchaseTypeListActivity>(
                            "_GET_PURCHASE_TYPE" to _BR_TYPE_NAME
                    )
                }
            }
            R.id._purchase_add_department_rel -> {
                if (null != _department_model) {
                    startActivity<DepartmentOldListActivity>(
                            "_GET_DEPARTMENT" to _BR_DEPT_NAME,
                            "_department_model" to (_department_model as Serializable)
                    )
                } else {
                    startActivity<DepartmentOldListActivity>(
                            "_GET_DEPARTMENT" to _BR_DEPT_NAME
                    )
                }
            }
            R.id._purchase_add_btn -> {
                val _btn = findViewById(R.id._purchase_add_btn) as Button
                // Disabled at once to block double submission; every failing path in
                // _commit_purchase and the failure branch of _get_base_result enable it again.
                _btn.isEnabled = false
                _commit_purchase()
            }
            R.id._purchase_add_project_item_add -> {
                _add_purchase_item_view(true, null)
            }
        }
    }

    /**
     * Appends a row, either a freshly inflated one or, when _param_view is given, an existing view
     * being re-added after a delete.
     */
    private fun _add_purchase_item_view(_scroll: Boolean, _param_view: View?) {
        _item_index += 1

        // A captured copy, so the delete listener below removes this row's position even after
        // _item_index moves on.
        val _index = _item_index

        val _item_view = _param_view ?: View.inflate(this, R.layout.activity_purchase_add_item_kt, null)

        val _delete_view = _item_view.findViewById(R.id._purchase_add_item_delete) as View

        // Only the row at index 0 hides its delete control, so at least one row is normally kept;
        // during a rebuild this also hides it on whichever row becomes first.
        if (_item_index == 0) {
            _delete_view.visibility = View.GONE
        }

        val _title = _item_view.findViewById<View>(R.id._purchase_add_item_title) as? TextView
        val _item_budget_money = _item_view.findViewById<View>(R.id._purchase_add_item_money) as? EditText
        val _income_item_name = _item_view.findViewById<View>(R.id._purchase_add_item_price) as? EditText
        val _item_name = _item_view.findViewById<View>(R.id._purchase_add_item_num) as? EditText

        // Same amount filter as the budget field, applied to the row's money field.
        _item_budget_money?.filters = arrayOf(AmountFilter())

        _title?.text = "项目明细  ( ${_index + 1} )"

        // Price, quantity and money edits all trigger the recalculation in _text_watcher.
        _item_budget_money?.addTextChangedListener(_text_watcher)
        _income_item_name?.addTextChangedListener(_text_watcher)
        _item_name?.addTextChangedListener(_text_watcher)

        // setOnClickListener replaces any earlier listener, so a re-added row gets a listener with
        // its new index.
        _delete_view.setOnClickListener {
            _delete_purchase_item_view(_index)
        }
        _item_view_list.add(_item_view)
        val _linear_layout = findViewById(R.id._purchase_add_project_item_lin) as LinearLayout
        _linear_layout.addView(_item_view)
        // Rebuilds pass false so they scroll once at the end rather than once per row.
        if (_scroll) {
            val _sv = findViewById(R.id._purchase_add_scroll) as ScrollView
            _sv.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * Sets each row's money to price times quantity. For example, price "12.5" and quantity "3"
     * give "37.5"; a row is left alone unless both values are present and positive.
     */
    private fun _calcuate_single() {
        val _count = _item_view_list.size
        for (i in 0 until _count) {
            val _item_num = _item_view_list[i].findViewById<View>(R.id._purchase_add_item_num) as? EditText //数量
            val _item_price = _item_view_list[i].findViewById<View>(R.id._purchase_add_item_price) as? EditText //单价
            val _item_money = _item_view_list[i].findViewById<View>(R.id._purchase_add_item_money) as? EditText //总金额
            try {
                if (!_item_price?.text?.toString().isNullOrEmpty() && !_item_num?.text?.toString().isNullOrEmpty()) {
                    val _value = _item_price?.text?.toString()?.toDouble() ?: 0.0
                    // A quantity such as "2.5" makes toInt throw; the catch skips that row and
                    // leaves its money unchanged.
                    val _num = _item_num?.text?.toString()?.toInt() ?: 0
                    if (_value > 0 && _num > 0) {
                        // The watcher is detached around setText because setting the money field
                        // would fire onTextChanged again and recurse into this calculation.
                        _item_money?.removeTextChangedListener(_text_watcher)
                        val _base = _value * _num
                        _item_money?.setText("${_base}")
                        _item_money?.addTextChangedListener(_text_watcher)
                    }
                }
            } catch (_e: Exception) {
                _e.printStackTrace()
            }
        }
    }

    /**
     * Adds up every row's money field into the budget field. For example, rows "37.5" and "10"
     * give "47.5"; empty or unparsable rows count as zero.
     */
    private fun _calcuate_sum() {
        val _count = _item_view_list.size
        var _sum = 0.0
        for (i in 0 until _count) {
            val _item_income = _item_view_list[i].findViewById<View>(R.id._purchase_add_item_money) as? EditText
            if (!_item_income?.text?.toString().isNullOrEmpty()) {
                try {
                    _sum += _item_income?.text?.toString()?.toDouble() ?: 0.0
                } catch (_e: Exception) {
                    continue
                }
            }
        }
        val _budget_money = findViewById(R.id._purchase_add_budget_money_name) as EditText
        // The budget field has no watcher attached, so writing it here does not trigger another
        // recalculation.
        _budget_money.setText("${_sum}")
    }

    /**
     * Removes one row, then clears the container and re-adds the rest from index -1. This
     * renumbers titles and rebinds delete listeners. Example: deleting position 1 of rows 0, 1 and
     * 2 re-adds the old rows 0 and 2 as rows 0 and 1, titled (1) and (2).
     */
    private fun _delete_purchase_item_view(index: Int) {
        _item_index = -1
        val _item_lin_out = findViewById(R.id._purchase_add_project_item_lin) as LinearLayout
        _item_lin_out.removeAllViews()
        // Removed from the list before the copy, so the deleted view is not re-added.
        _item_view_list.removeAt(index)
        val _a = ArrayList<View>()
        _a.addAll(_item_view_list)
        _item_view_list.clear()
        val _count = _a.size
        // 重新添加剩余明细，使序号重新排列
        for (i in 0 until _count) {
            _add_purchase_item_view(false, _a[i])
        }
        val _sv = findViewById(R.id._purchase_add_scroll) as ScrollView
        _sv.fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * Checks type, department, name, purpose, row count, each row, budget and fund source in that
     * order. It stops at the first problem with an error toast and re-enables the button; if all
     * pass, it sends the request.
     */
    private fun _commit_purchase() {

        if (null == _purchase_type_model) {
            (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
            _hzkj_toast_error("请选择类型")
            return
        }

        if (null == _department_model) {
            (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
            _hzkj_toast_error("请选择部门")
            return
        }

        val _project_name = findViewById(R.id._purchase_add_project_name) as EditText
        if (_project_name.text.isNullOrEmpty()) {
            (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
            _hzkj_toast_error("请输入项目名称")
            return
        }

        val _use_type = findViewById(R.id._purchase_add_project_remark_name) as EditText
        if (_use_type.text.isNullOrEmpty()) {
            (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
            _hzkj_toast_error("请输入项目用途")
            return
        }

        if (0 == _item_view_list.size) {
            (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
            _hzkj_toast_error("项目明细不能为空")
            return
        }

        val _count = _item_view_list.size
        // Stops at the first row with a problem and reports it by its displayed number (i + 1).
        for (i in 0 until _count) {
            val _item_name = _item_view_list[i].findViewById(R.id._purchase_add_item_name) as EditText //项目明细名称
            val _item_spec = _item_view_list[i].findViewById(R.id._purchase_add_item_spec) as EditText
            val _item_num = _item_view_list[i].findViewById(R.id._purchase_add_item_num) as EditText
            val _item_price = _item_view_list[i].findViewById(R.id._purchase_add_item_price) as EditText
            val _item_money = _item_view_list[i].findViewById(R.id._purchase_add_item_money) as EditText
            if (_item_name?.text.isNullOrEmpty()) {
                (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
                _hzkj_toast_error("项目明细第${i + 1}项名称不能为空")
                break
            }
            if (_item_spec?.text.isNullOrEmpty()) {
                (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
                _hzkj_toast_error("项目明细第${i + 1}项规格不能为空")
                break
            }
            // A quantity starting with '0', such as "0" or "05", is rejected as invalid.
            if (_item_num?.text.isNullOrEmpty() || _item_num?.text.toString()[0] == '0') {
                (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
                _hzkj_toast_error("项目明细第${i + 1}项数量输入错误")
                break
            }
            if (_item_price?.text.isNullOrEmpty()) {
                (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
                _hzkj_toast_error("项目明细第${i + 1}项单价不能为空")
                break
            }
            if (_item_money?.text.isNullOrEmpty()) {
                (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
                _hzkj_toast_error("项目明细第${i + 1}项预算金额不能为空")
                break
            }
        }

        // 明细校验失败时按钮已重新启用
        val _btn = findViewById(R.id._purchase_add_btn) as Button
        // The button state doubles as the row-check result: it is still disabled only if every row
        // passed.
        if (_btn.isEnabled) {
            return
        }

        val _budget_money = findViewById(R.id._purchase_add_budget_money_name) as EditText
        if (_budget_money?.text.isNullOrEmpty()) {
            (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
            _hzkj_toast_error("请填写正确的预算金额")
            return
        }

        val _source = findViewById(R.id._purchase_add_money_remark_name) as EditText
        if (_source.text.isNullOrEmpty()) {
            (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
            _hzkj_toast_error("请填写资金来源")
            return
        }

        // Each row becomes a map with the keys goods_name, spec, quantity, price and amount, all
        // kept as the raw text from the fields.
        val _list = ArrayList<Map<String, String>>()

        val _gl_count = _item_view_list.size
        for (i in 0 until _gl_count) {
            val _item_name = _item_view_list[i].findViewById(R.id._purchase_add_item_name) as EditText //项目明细名称
            val _item_spec = _item_view_list[i].findViewById(R.id._purchase_add_item_spec) as EditText
            val _item_num = _item_view_list[i].findViewById(R.id._purchase_add_item_num) as EditText
            val _item_price = _item_view_list[i].findViewById(R.id._purchase_add_item_price) as EditText
            val _item_money = _item_view_list[i].findViewById(R.id._purchase_add_item_money) as EditText


            val _ht = mapOf(
                    "goods_name" to _item_name.text.toString(),
                    "spec" to _item_spec.text.toString(),
                    "quantity" to _item_num.text.toString(),
                    "price" to _item_price.text.toString(),
                    "amount" to _item_money.text.toString()
            )
            _list.add(_ht)
        }
        // The ?: 0 fallbacks are never used, because both models were checked non-null above. The
        // outcome arrives in _get_base_result.
        _presenter_purchase_result().
                _insert_purchase_info(
                        _purchase_type_model?.id ?: 0,
                        _department_model?.id ?: 0,
                        (findViewById(R.id._purchase_add_project_name) as EditText).text.toString(),
                        (findViewById(R.id._purchase_add_project_remark_name) as EditText).text.toString(),
                        (findViewById(R.id._purchase_add_money_remark_name) as EditText).text.toString(),
                        (findViewById(R.id._purchase_add_budget_money_name) as EditText).text.toString(),
                        JSONArray(_list).toString()
                )
    }

    /**
     * Any edit in a row's money, price or quantity field recomputes every row and then the total,
     * so the budget always reflects the current rows.
     */
    private val _text_watcher = object : TextWatcher {
        override fun afterTextChanged(_editable: Editable?) {}
        override fun beforeTextChanged(_char: CharSequence?, _p1: Int, _p2: Int, _p3: Int) {
        }

        override fun onTextChanged(_char: CharSequence?, _p1: Int, _p2: Int, _p3: Int) {
            Log.e("onTextChanged", "onTextChanged")
            _calcuate_single()
            _calcuate_sum()
        }
    }

    private val _department_br = object : BroadcastReceiver() {
        //BroadCast接收到消息
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // as? yields null for a missing or wrong-typed extra, which clears the stored
            // selection while leaving the label unchanged.
            _department_model = _intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            if (null != _department_model) {
                (findViewById(R.id._purchase_add_department_name) as TextView).text = _department_model?.name.toString()
            }
        }
    }

    private val _purchase_type_br = object : BroadcastReceiver() {
        //BroadCast接收到消息
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // Same pattern as the department receiver: the label is updated only when a model
            // arrived.
            _purchase_type_model = _intent?.getSerializableExtra("_purchase_type_model") as? PurchaseTypeListModel.MsgModel.ObjModel
            if (null != _purchase_type_model) {
                (findViewById(R.id._purchase_add_type_name) as TextView).text = _purchase_type_model?.count.toString()
            }
        }
    }

    /**
     * On success the screen closes; on failure the button is enabled again so the user can retry,
     * with the server message shown if there is one.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            _hzkj_toast("申请成功")
            finish()
        } else {
            (findViewById(R.id._purchase_add_btn) as Button).isEnabled = true
            _hzkj_toast_error(_message ?: "申请失败")
        }
    }

    override fun onCreateOptionsMenu(_menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.maintain_add_menu, _menu)
        return true
    }

    override fun onOptionsItemSelected(_item: MenuItem): Boolean {
        // Opens the purchase list, then still defers to the base handling.
        if (_item.itemId == R.id.action_list) {
            startActivity<PurchaseListActivity>()
        }
        return super.onOptionsItemSelected(_item)
    }

    /**
     * The receivers are unregistered here and in onDestroy, under the _br_tag guard.
     */
    override fun finish() {
        // Closes the soft keyboard, using the project name field as the anchor view.
        KeyBoardUtil._close_key_board(this, findViewById(R.id._purchase_add_project_name) as EditText)
        // finish usually runs before onDestroy, so the flag stops the second unregister call
        // there.
        if (_br_tag) {
            _br_tag = false
            //注销BroadCast
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            //注销BroadCast
            BroadCastUtil.getIns(this)._get_un_broadcast(_purchase_type_br)
        }
        super.finish()
    }

    /**
     * Covers destruction without finish, for example when the system tears the activity down.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_purchase_type_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {}

    /**
     * Returns an empty array from this base-class hook.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
