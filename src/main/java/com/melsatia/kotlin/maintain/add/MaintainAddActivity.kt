/*
 * A screen for filing a repair request: the user picks a department and a repair type in separate
 * picker screens, fills in header fields, and adds any number of detail rows with name, spec,
 * quantity, unit price and amount. The pickers send their choice back through broadcasts whose
 * receivers are registered in onCreate and store the model in this activity. Typing in a row's
 * price, quantity or amount fields recomputes each row's amount and then the total budget field.
 * Submitting disables the button, validates fields in a fixed order, serialises the rows to a JSON
 * array and passes everything to the purchase presenter. The result comes back through
 * _get_base_result, which either closes the screen or re-enables the button.
 */
package com.melsatia.kotlin.maintain.add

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
import com.melsatia.kotlin.maintain.list.MaintainListActivity
import com.melsatia.kotlin.maintain.type.MaintainTypeListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.amount.AmountFilter
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.jetbrains.anko.startActivity
import org.json.JSONArray

import qqkj.qqkj_library.broadcast.BroadCastUtil

class MaintainAddActivity : BaseActivity() , View.OnClickListener, ViewBaseResultInterface {

    private val _activity_title = "维修申请"

    /**
     * Both stay null until the matching broadcast receiver fills them, and _commit_maintain
     * refuses to submit while either is null.
     */
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    private var _maintain_type_model: PurchaseTypeListModel.MsgModel.ObjModel? = null

    /**
     * Set to false by whichever of finish or onDestroy runs first, so the two receivers are
     * unregistered only once.
     */
    private var _br_tag = true
    private val _BR_DEPT_NAME = "_maintain_add_br_dept"
    private val _BR_TYPE_NAME = "_maintain_add_br_type"
    /**
     * Detail row views in display order; each row's position in this list must equal the index its
     * delete listener captured, because _delete_maintain_item_view removes by that index.
     */
    private val _item_view_list = ArrayList<View>()
    /**
     * Index of the last row added; -1 means no rows, so the next _add_maintain_item_view call
     * numbers its row 0.
     */
    private var _item_index = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are the broadcast names handed to the department and type pickers. The receivers
        // are unregistered in finish, or in onDestroy when the activity is destroyed without finishing.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _maintain_type_br)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_maintain_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RelativeLayout>(R.id._maintain_add_department_rel).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._maintain_add_type_rel).setOnClickListener(this)
        findViewById<Button>(R.id._maintain_add_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._maintain_add_project_item_add).setOnClickListener(this)
        // Every form starts with one detail row, and that first row has no delete button.
        _add_maintain_item_view(true, null)
        val _budget_money_view = findViewById<EditText?>(R.id._maintain_add_budget_money_name)
        // The total budget field gets the same AmountFilter as each row's amount field, although
        // _calcuate_sum overwrites it whenever a row field changes.
        _budget_money_view?.filters = arrayOf(AmountFilter())
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._maintain_add_department_rel -> {
                //部门
                if (_department_model != null) {
                    val _dept_model = _department_model!!
                    // When a department is already chosen it is passed along so the picker can
                    // start from it; either way the picker gets the broadcast name to answer on.
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME, "_department_model" to _dept_model)
                } else {
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }
            R.id._maintain_add_type_rel -> {
                //维修类型
                if (_maintain_type_model != null) {
                    val _type_model = _maintain_type_model!!
                    startActivity<MaintainTypeListActivity>("_GET_MAINTAIN_TYPE" to _BR_TYPE_NAME, "_maintain_type_model" to _type_model)
                } else {
                    startActivity<MaintainTypeListActivity>("_GET_MAINTAIN_TYPE" to _BR_TYPE_NAME)
                }
            }
            R.id._maintain_add_project_item_add -> {
                //添加项目明细
                _add_maintain_item_view(true, null)
            }
            // The button is disabled before validation so repeated taps cannot submit twice; each
            // path in _commit_maintain that stops without submitting turns it back on.
            R.id._maintain_add_btn -> {
                val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
                _commit_btn.isEnabled = false
                _commit_maintain()
            }
        }
    }

    /**
     * Passing null inflates a fresh row; passing an existing view re-indexes and re-attaches it,
     * which is how _delete_maintain_item_view rebuilds the list. _scroll is false during that
     * rebuild so the view is scrolled only once, at the end.
     */
    private fun _add_maintain_item_view(_scroll: Boolean, _param_view: View?) {
        _item_index += 1
        val _index = _item_index
        val _item_view = _param_view?:layoutInflater.inflate(R.layout.activity_maintain_add_item_kt, null) ?: return
        val _delete_view = _item_view.findViewById<View?>(R.id._maintain_add_item_delete) as View
        //第一条项目明细隐藏删除按钮
        if (_index == 0) {
            _delete_view.visibility = View.GONE
        }
        val _item_title_view = _item_view.findViewById<View?>(R.id._maintain_add_item_title) as? TextView
        val _item_money_view = _item_view.findViewById<View?>(R.id._maintain_add_item_money) as? EditText
        val _item_price_view = _item_view.findViewById<View?>(R.id._maintain_add_item_price) as? EditText
        val _item_num_view = _item_view.findViewById<View?>(R.id._maintain_add_item_num) as? EditText
        _item_money_view?.filters = arrayOf(AmountFilter())
        _item_title_view?.text = "项目明细  ( ${_index + 1} )"
        _item_money_view?.addTextChangedListener(_text_watcher)
        _item_price_view?.addTextChangedListener(_text_watcher)
        _item_num_view?.addTextChangedListener(_text_watcher)
        // The listener captures the row's index at the time it is added; a rebuild after a delete
        // reassigns it, so the captured value tracks the row's current position.
        _delete_view.setOnClickListener {
            _delete_maintain_item_view(_index)
        }
        _item_view_list.add(_item_view)
        findViewById<LinearLayout>(R.id._maintain_add_project_item_lin).addView(_item_view)
        if (_scroll) {
            findViewById<ScrollView>(R.id._maintain_add_scroll).fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * One shared watcher serves the quantity, price and amount fields of every row, so any edit
     * recomputes every row and the total.
     */
    private val _text_watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Log.e("onTextChanged", "onTextChanged")
            _calcuate_single()
            _calcuate_sum()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }
    /**
     * For each row with both price and quantity filled, the amount becomes price times quantity,
     * e.g. price 2.5 and quantity 4 give "10.0". Rows where either value is zero or negative keep
     * their amount unchanged.
     */
    private fun _calcuate_single() {
        for (i in 0.._item_view_list.size - 1) {
            val _item_view = _item_view_list[i]
            val _num_view = _item_view.findViewById<View?>(R.id._maintain_add_item_num) as? EditText
            val _price_view = _item_view.findViewById<View?>(R.id._maintain_add_item_price) as? EditText
            val _money_view = _item_view.findViewById<View?>(R.id._maintain_add_item_money) as? EditText
            try {
                if (_price_view?.text?.toString().isNullOrEmpty() || _num_view?.text?.toString().isNullOrEmpty()) {
                    continue
                }
                val _price = _price_view?.text?.toString()?.toDouble()?: 0.0
                // Quantity is parsed as an integer, so input such as "1.5" throws; the catch
                // prints it and moves on to the next row without touching its amount.
                val _num = _num_view?.text?.toString()?.toInt()?: 0
                if (_price > 0 && _num > 0) {
                    // The watcher is detached while the amount is written so that setText does not
                    // fire onTextChanged again and run both calculations over again.
                    _money_view?.removeTextChangedListener(_text_watcher)
                    _money_view?.setText((_price * _num).toString())
                    _money_view?.addTextChangedListener(_text_watcher)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Adds up the amount fields of all rows and skips blank or unparsable ones, e.g. amounts
     * "10.0", "", "3" give "13.0". With no usable amounts the budget field shows "0.0".
     */
    private fun _calcuate_sum() {
        var _total = 0.0
        for (i in 0.._item_view_list.size - 1) {
            val _item_view = _item_view_list[i]
            val _money_view = _item_view.findViewById<View?>(R.id._maintain_add_item_money) as? EditText
            if (_money_view?.text?.toString().isNullOrEmpty()) {
                continue
            }
            try {
                val _money = _money_view?.text?.toString()?.toDouble()?: 0.0
                _total += _money
            } catch (e: Exception) {
                continue
            }
        }
        findViewById<EditText>(R.id._maintain_add_budget_money_name).setText(_total.toString())
    }

    /**
     * Rebuilds the whole row container instead of removing one view, so the remaining rows are
     * numbered again from 1 and keep their captured indices in line with their list positions.
     */
    private fun _delete_maintain_item_view(_index: Int) {
        _item_index = -1
        //删除一个项目明细后，重新添加剩余的项目明细
        findViewById<LinearLayout>(R.id._maintain_add_project_item_lin).removeAllViews()
        // This must come after the reset of _item_index and before the re-add loop, because
        // _add_maintain_item_view appends each row back into _item_view_list.
        _item_view_list.removeAt(_index)
        val _temp_list = ArrayList<View>()
        _temp_list.addAll(_item_view_list)
        _item_view_list.clear()
        for (i in 0.._temp_list.size - 1) {
            _add_maintain_item_view(false, _temp_list[i])
        }
        findViewById<ScrollView>(R.id._maintain_add_scroll).fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * Checks run in this order: type, department, project name, purpose, at least one row, each
     * row's fields, total budget, then funding source. The first failure re-enables the button,
     * shows an error toast and stops.
     */
    private fun _commit_maintain() {
        if (_maintain_type_model == null) {
            val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
            _commit_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择类型")
            return
        }
        if (_department_model == null) {
            val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
            _commit_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择部门")
            return
        }
        val _purchase_name = findViewById<EditText>(R.id._maintain_add_project_name)
        if (_purchase_name.text.isNullOrEmpty()) {
            val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
            _commit_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入项目名称")
            return
        }
        val _purchase_use_name = findViewById<EditText>(R.id._maintain_add_project_remark_name)
        if (_purchase_use_name.text.isNullOrEmpty()) {
            val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
            _commit_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入项目用途")
            return
        }
        if (_item_view_list.size == 0) {
            val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
            _commit_btn.isEnabled = true
            _hzkj_toast_error(this, "项目明细不能为空")
            return
        }
        // Rows are checked top to bottom and the loop stops at the first bad field. The toast
        // numbers the row from 1 to match the row title.
        var _first = 0
        while (_first < _item_view_list.size) {
            val _item_view = _item_view_list[_first]
            val _goods_name_view = _item_view.findViewById<View?>(R.id._maintain_add_item_name) as EditText
            val _spec_view = _item_view.findViewById<View?>(R.id._maintain_add_item_spec) as EditText
            val _num_view = _item_view.findViewById<View?>(R.id._maintain_add_item_num) as EditText
            val _price_view = _item_view.findViewById<View?>(R.id._maintain_add_item_price) as EditText
            val _money_view = _item_view.findViewById<View?>(R.id._maintain_add_item_money) as EditText
            if (_goods_name_view.text.isNullOrEmpty()) {
                val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
                _commit_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${_first + 1}项名称不能为空")
                break
            }
            if (_spec_view.text.isNullOrEmpty()) {
                val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
                _commit_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${_first + 1}项规格不能为空")
                break
            }
            // A quantity is rejected when it is empty or starts with "0", so "0" and "05" both
            // fail while "50" passes.
            if (_num_view.text.isNullOrEmpty() || _num_view.text.toString().substring(0, 1) == "0") {
                val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
                _commit_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${_first + 1}项数量输入错误")
                break
            }
            if (_price_view.text.isNullOrEmpty()) {
                val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
                _commit_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${_first + 1}项单价不能为空")
                break
            }
            if (_money_view.text.isNullOrEmpty()) {
                val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
                _commit_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${_first + 1}项预算金额不能为空")
                break
            }
            _first += 1
        }
        // The row loop reports failure only by re-enabling the button, so an enabled button here
        // means a row check failed and submission must stop.
        val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
        if (_commit_btn.isEnabled) {
            return
        }
        val _budget_money = findViewById<EditText>(R.id._maintain_add_budget_money_name)
        if (_budget_money.text.isNullOrEmpty()) {
            val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
            _commit_btn.isEnabled = true
            _hzkj_toast_error(this, "请填写正确的预算金额")
            return
        }
        val _pay_remark_name = findViewById<EditText>(R.id._maintain_add_money_remark_name)
        if (_pay_remark_name.text.isNullOrEmpty()) {
            val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
            _commit_btn.isEnabled = true
            _hzkj_toast_error(this, "请填写资金来源")
            return
        }
        // Each row becomes a map of the five field texts exactly as typed, and JSONArray turns the
        // list into a JSON array of objects for the presenter.
        val _list = ArrayList<Map<String, String>>()
        for (i in 0.._item_view_list.size - 1) {
            val _item_view = _item_view_list[i]
            val _goods_name_view = _item_view.findViewById<View?>(R.id._maintain_add_item_name) as EditText
            val _spec_view = _item_view.findViewById<View?>(R.id._maintain_add_item_spec) as EditText
            val _num_view = _item_view.findViewById<View?>(R.id._maintain_add_item_num) as EditText
            val _price_view = _item_view.findViewById<View?>(R.id._maintain_add_item_price) as EditText
            val _money_view = _item_view.findViewById<View?>(R.id._maintain_add_item_money) as EditText
            val _item_map = mapOf(
                "goods_name" to _goods_name_view.text.toString(),
                "spec" to _spec_view.text.toString(),
                "quantity" to _num_view.text.toString(),
                "price" to _price_view.text.toString(),
                "amount" to _money_view.text.toString()
            )
            _list.add(_item_map)
        }
        val _presenter = _presenter_purchase_result(this)
        // The fallback to 0 is not reached in practice, because the null checks at the start of
        // this method have already returned.
        val _type_id = _maintain_type_model?.id?: 0
        val _dept_id = _department_model?.id?: 0
        val _purchase_name_text = _purchase_name.text.toString()
        val _use_name_text = _purchase_use_name.text.toString()
        val _pay_remark_text = _pay_remark_name.text.toString()
        val _budget_money_text = _budget_money.text.toString()
        val _list_param = JSONArray(_list).toString()
        _presenter._insert_purchase_info(_type_id, _dept_id, _purchase_name_text, _use_name_text, _pay_remark_text, _budget_money_text, _list_param)
    }

    /**
     * The presenter reports back here. Success shows a toast and closes the screen; failure shows
     * an error toast and re-enables the button so the user can try again.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            _hzkj_toast(this, "申请成功")
            finish()
        } else {
            val _commit_btn = findViewById<Button>(R.id._maintain_add_btn)
            _commit_btn.isEnabled = true
            _hzkj_toast_error(this, "申请失败")
        }
    }

    /**
     * This screen requests no runtime permissions, so both permission hooks do nothing.
     */
    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * Receives the department picker's answer. A missing or wrong-typed extra sets the model to
     * null and leaves the displayed name as it was.
     */
    private val _department_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
            _department_model?.let {
                findViewById<TextView>(R.id._maintain_add_department_name).text = "${_department_model?.name}"
            }
        }
    }
    /**
     * Receives the type picker's answer in the same way; the label shows the model's count field.
     */
    private val _maintain_type_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _maintain_type_model = intent?.getSerializableExtra("_maintain_type_model") as? PurchaseTypeListModel.MsgModel.ObjModel
            _maintain_type_model?.let {
                findViewById<TextView>(R.id._maintain_add_type_name).text = "${_maintain_type_model?.count}"
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.maintain_add_menu, menu)
        return true
    }
    /**
     * Opening the request list does not consume the event; it still falls through to the
     * superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_list -> {
                //维修列表
                startActivity<MaintainListActivity>()
            }else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the keyboard through the project name field before closing, then unregisters the
     * receivers if onDestroy has not already done so.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById<EditText>( R.id._maintain_add_project_name))
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_maintain_type_br)
        }
        super.finish()
    }

    /**
     * Covers the case where the activity is destroyed without finish being called, so the
     * receivers are still released.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_maintain_type_br)
        }
        super.onDestroy()
    }
}
