/*
 * Edits an existing purchase request. The form is filled from the launching intent's extras. The
 * department is picked on a separate list screen, which replies by local broadcast. Item rows are
 * added and removed dynamically, and each row's amount is recalculated from its price and
 * quantity. Each row view is kept in _item_view_list in display order, and one shared text watcher
 * recomputes every row's amount and then the overall budget. Submitting validates the header and
 * the rows, turns the rows into a JSON array and passes everything to the purchase presenter. The
 * presenter answers through _get_base_result, which broadcasts refresh intents and closes the
 * screen on success. The receivers are registered in onCreate and unregistered once, by whichever
 * of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.purchase.app.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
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
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_purchase_add_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONArray

import qqkj.qqkj_library.broadcast.BroadCastUtil

class PurchaseUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    private val _activity_title = "采购申请"

    /**
     * Ensures the two receivers are unregistered only once; finish and onDestroy both check it and
     * clear it.
     */
    private var _br_tag = true

    /**
     * Broadcast names handed to the picker screens under the _GET_DEPARTMENT and
     * _GET_PURCHASE_TYPE keys; the receivers here are registered on the same names so the picked
     * model comes back to this screen.
     */
    private val _BR_DEPT_NAME = "_purchase_update_br_dept"
    private val _BR_TYPE_NAME = "_purchase_update_br_type"
    /**
     * Row views in the order they are attached to _purchase_add_project_item_lin, so an index here
     * equals the row's on-screen position used by delete and by the validation messages.
     */
    private val _item_view_list: ArrayList<View> = ArrayList()

    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    private var _purchase_type_model: PurchaseTypeListModel.MsgModel.ObjModel? = null
    /**
     * Id of the request being edited, sent with the update; stays 0 if the extra is absent.
     */
    private var _purchase_info_id: Int = 0
    /**
     * Position given to the most recently added row; it starts at -1 so the first row gets 0, and
     * delete resets it to -1 before renumbering.
     */
    private var _item_index = -1

    /**
     * A single instance is attached to the amount, price and quantity fields of every row, so an
     * edit in any row reruns both calculations over all rows.
     */
    private val _text_watcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        //单价发生变化 计算总价
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            Log.e("onTextChanged", "onTextChanged")
            _calcuate_single()
            _calcuate_sum()
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    private val _department_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe cast leaves the model null when the extra is missing or of another type,
            // and the label then keeps its previous text.
            _department_model = intent?.getSerializableExtra("_department_model")
                    as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null) {
                _purchase_add_department_name.text = _department_model?.name.toString()
            }
        }
    }

    private val _purchase_type_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The label is set from the model's count field, not from a name.
            _purchase_type_model = intent?.getSerializableExtra("_purchase_type_model")
                    as? PurchaseTypeListModel.MsgModel.ObjModel
            if (_purchase_type_model != null) {
                _purchase_add_type_name.text = _purchase_type_model?.count.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both receivers are registered before any picker can be opened, so a selection sent back
        // is never missed.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)

        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _purchase_type_br)

        // _init_view hands the layout to _init_action first; _init_bundle then writes into that
        // layout's views, so this order must hold.
        _init_view()

        _init_bundle()
    }

    private fun _init_bundle() {
        // Each header field is prefilled from its own intent extra; a missing string extra just
        // gives setText a null value.
        _purchase_info_id = intent.getIntExtra("_purchase_param_id", 0)

        _department_model = intent?.getSerializableExtra("_department_model")
                as? DepartmentListModel.MsgModel.ObjModel
        _purchase_add_department_name.text = _department_model?.name ?: ""

        _purchase_add_project_name.setText(intent?.getStringExtra("_purchase_param_project"))

        _purchase_add_project_remark_name.setText(intent?.getStringExtra("_purchase_param_remark"))

        _purchase_add_budget_money_name.setText(intent?.getStringExtra("_purchase_param_money"))

        _purchase_add_money_remark_name.setText(intent?.getStringExtra("_purchase_param_source"))

        // If the item list extra is missing or is not an ArrayList, _size is 0 and no rows are
        // created. Each item becomes a prefilled row, added without scrolling.
        val _items = intent?.getSerializableExtra("_purchase_param_item")
                as? ArrayList<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel>
        val _size = _items?.size ?: 0
        for (index in 0 until _size) {
            val _name = _items?.get(index)?.goods_name ?: ""
            val _spec = _items?.get(index)?.spec ?: ""
            val _count = _items?.get(index)?.quantity?.toString() ?: ""
            // Price is passed through as it is, while quantity and amount are converted with
            // toString; a null value becomes an empty field.
            val _price = _items?.get(index)?.price ?: ""
            val _amount = _items?.get(index)?.amount?.toString() ?: ""
            _add_purchase_item_view(false, null, true, _name, _spec,
                    _count, _price, _amount)

        }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_purchase_add_layout_kt)

        _action_title.text = _activity_title


        _purchase_add_department_rel.setOnClickListener(this)

        _purchase_add_type_rel.setOnClickListener(this)

        // With the type row hidden, the type picker cannot be opened, so _purchase_type_model
        // stays null unless a broadcast with that name arrives.
        _purchase_add_type_rel.visibility = View.GONE

        _purchase_add_btn.setOnClickListener(this)

        _purchase_add_project_item_add.setOnClickListener(this)

        // AmountFilter limits what can be typed into the budget field; each row's amount field
        // gets the same filter below.
        _purchase_add_budget_money_name?.filters = arrayOf(AmountFilter())
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id._purchase_add_project_item_add -> {
                _add_purchase_item_view(true, null, false, "", "", "", "", "")
            }
            R.id._purchase_add_btn -> {
                // Disabling the button blocks a second tap while the request runs. Every failed
                // check and the failure callback enable it again, and _commit_purchase also reads
                // this state as its row-validation result.
                _purchase_add_btn.isEnabled = false
                _commit_purchase()
            }
            R.id._purchase_add_department_rel -> {
                if (_department_model != null) {
                    // The current selection is passed along when one exists, so the picker can
                    // show it.
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME,
                            "_department_model" to
                                    _department_model!!)
                } else {
                    startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
                }
            }
            R.id._purchase_add_type_rel -> {
                if (_purchase_type_model != null) {
                    startActivity<PurchaseTypeListActivity>("_GET_PURCHASE_TYPE" to _BR_TYPE_NAME,
                            "_purchase_type_model" to
                                    _purchase_type_model!!)
                } else {
                    startActivity<PurchaseTypeListActivity>("_GET_PURCHASE_TYPE" to _BR_TYPE_NAME)
                }
            }
        }
    }

    private fun _add_purchase_item_view(_scroll: Boolean, _param_view: View?, _param_set: Boolean,
                                        _param_name: String, _param_spec: String,
                                        _param_num: String, _param_price: String,
                                        _param_amount: String) {

        // _position is captured per row, so that row's title and delete listener use the index it
        // had when added. Calling this again while rebuilding after a delete renumbers the rows.
        _item_index++
        val _position = _item_index
        // When rebuilding, the existing row view is reused and keeps its typed values. Otherwise a
        // new row is inflated and scaled by AutoUtils.auto.
        val _item_view: View? = _param_view ?: View.inflate(this
                , R.layout.activity_purchase_add_item_kt, null).apply { AutoUtils.auto(this) }

        _item_view?.apply {

            //删除
            val _delete: View = findViewById(R.id._purchase_add_item_delete)

            //第一项没有删除按钮
            if (_position == 0) {
                // The row at position 0 never shows a delete button, so the first row can only be
                // removed as a side effect of rebuilding.
                _delete.visibility = View.GONE
            }

            //标题
            val _title: TextView? = findViewById<View>(R.id._purchase_add_item_title) as? TextView

            //预算金额
            val _amount: EditText? = findViewById<View>(R.id._purchase_add_item_money) as? EditText

            //单价
            val _single: EditText? = findViewById<View>(R.id._purchase_add_item_price) as? EditText

            //名称
            val _item_name: EditText? = findViewById<View>(R.id._purchase_add_item_name) as? EditText

            //规格
            val _spec: EditText? = findViewById<View>(R.id._purchase_add_item_spec) as? EditText

            //数量
            val _number: EditText? = findViewById<View>(R.id._purchase_add_item_num) as? EditText

            // Values are written before the watchers are attached below, so prefilling a row does
            // not trigger recalculation and the loaded amounts and budget are kept.
            if (_param_set) {
                _amount?.setText(_param_amount)
                _single?.setText(_param_price)
                _item_name?.setText(_param_name)
                _spec?.setText(_param_spec)
                _number?.setText(_param_num)
            }

            _amount?.filters = arrayOf(AmountFilter())

            // The title shows the 1-based position; for example, position 2 gives "( 3 )".
            _title?.text = "项目明细" + "  ( ${_position + 1} )"

            _amount?.addTextChangedListener(_text_watcher)

            _single?.addTextChangedListener(_text_watcher)

            _number?.addTextChangedListener(_text_watcher)

            _delete.setOnClickListener {
                _delete_purchase_item_view(_position)
            }

            // The row is added to the list and to the container in the same order, which keeps
            // list indexes and on-screen positions aligned.
            _item_view_list.add(this)

            _purchase_add_project_item_lin.addView(this)

            if (_scroll) {
                _purchase_add_scroll.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }
    }

    //计算总价
    private fun _calcuate_single() {
        // For each row with non-empty price and quantity, amount = price × quantity; for example,
        // price "2.5" and quantity "4" give "10.0". The amount is left unchanged when either value
        // is 0 or less. The watcher is detached while the amount is written, so setText does not
        // re-enter this calculation. A parse failure, such as "1.5" in the quantity field, is
        // caught and that row is skipped.
        val _size = _item_view_list.size
        for (index in 0 until _size) {
            //数量
            val _number: EditText? = _item_view_list[index].findViewById<View>(R.id._purchase_add_item_num) as? EditText
            //单价
            val _single: EditText? = _item_view_list[index].findViewById<View>(R.id._purchase_add_item_price) as? EditText
            //总价
            val _amount: EditText? = _item_view_list[index].findViewById<View>(R.id._purchase_add_item_money) as? EditText
            try {
                if (!_single?.text?.toString().isNullOrEmpty() && !_number?.text?.toString().isNullOrEmpty()) {
                    val _price = _single?.text?.toString()?.toDouble() ?: 0.00
                    val _count = _number?.text?.toString()?.toInt() ?: 0
                    if (_price > 0 && _count > 0) {
                        _amount?.removeTextChangedListener(_text_watcher)
                        _amount?.setText((_price * _count).toString())
                        _amount?.addTextChangedListener(_text_watcher)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //计算总价
    private fun _calcuate_sum() {
        // Sums the amount field of every row, skipping empty or unparsable ones, and writes the
        // Double's toString to the budget field; for example, 10.0 and 5.5 give "15.5". The budget
        // field has no shared watcher, so writing to it triggers nothing further.
        val _size = _item_view_list.size
        var _result: Double = 0.00
        for (index in 0 until _size) {
            //总价
            val _amount: EditText? = _item_view_list[index].findViewById<View>(R.id._purchase_add_item_money) as? EditText
            try {
                if (!_amount?.text?.toString().isNullOrEmpty()) {
                    _result += _amount?.text?.toString()?.toDouble() ?: 0.00
                }
            } catch (e: Exception) {

            }
        }
        _purchase_add_budget_money_name.setText("$_result")
    }

    private fun _delete_purchase_item_view(_param_index: Int) {
        // Rebuilds the list instead of removing one view. All views are cleared, the deleted row
        // is dropped, and the remaining rows are re-added in order with their existing views so
        // positions, titles and delete callbacks restart from 0. The copy is needed because
        // _add_purchase_item_view appends to _item_view_list. Example: deleting row 1 of rows 0,
        // 1, 2 leaves the old rows 0 and 2 as positions 0 and 1.
        _item_index = -1
        _purchase_add_project_item_lin.removeAllViews()
        _item_view_list.removeAt(_param_index)
        val _copy_list: ArrayList<View> = ArrayList()
        _copy_list.addAll(_item_view_list)
        _item_view_list.clear()
        val _size = _copy_list.size
        for (index in 0 until _size) {
            _add_purchase_item_view(false, _copy_list[index], false, "", "",
                    "", "", "")
        }
        _purchase_add_scroll.fullScroll(ScrollView.FOCUS_DOWN)
    }

    private fun _commit_purchase() {
        // Each header check enables the button again, shows its message and stops at the first
        // failure.
        if (_department_model == null) {
            _purchase_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请选择部门")
            return
        }

        if (_purchase_add_project_name.text.isNullOrEmpty()) {
            _purchase_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入项目名称")
            return
        }

        if (_purchase_add_project_remark_name.text.isNullOrEmpty()) {
            _purchase_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请输入项目用途")
            return
        }

        if (_item_view_list.size == 0) {
            _purchase_add_btn.isEnabled = true
            _hzkj_toast_error(this, "项目明细不能为空")
            return
        }

        // Stops at the first invalid field of the first invalid row and shows a message with the
        // 1-based row number. A quantity starting with "0", such as "0" or "05", is rejected.
        // Enabling the button is the only record that a row failed.
        val _item_size = _item_view_list.size
        for (index in 0 until _item_size) {
            val _name: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_name)
            val _spec: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_spec)
            val _number: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_num)
            val _price: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_price)
            val _money: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_money)
            if (_name.text.isNullOrEmpty()) {
                _purchase_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${index + 1}项名称不能为空")
                break
            } else if (_spec.text.isNullOrEmpty()) {
                _purchase_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${index + 1}项规格不能为空")
                break
            } else if (_number.text.isNullOrEmpty() || _number.text?.toString()?.substring(0, 1) == "0") {
                _purchase_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${index + 1}项数量输入错误")
                break
            } else if (_price.text.isNullOrEmpty()) {
                _purchase_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${index + 1}项单价不能为空")
                break
            } else if (_money.text.isNullOrEmpty()) {
                _purchase_add_btn.isEnabled = true
                _hzkj_toast_error(this, "项目明细第${index + 1}项预算金额不能为空")
                break
            }
        }
        // If the button was enabled again, a row failed; if it is still disabled, every row
        // passed.
        if (_purchase_add_btn.isEnabled) {
            return
        }

        if (_purchase_add_budget_money_name.text.isNullOrEmpty()) {
            _purchase_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请填写正确的预算金额")
            return
        }

        if (_purchase_add_money_remark_name.text.isNullOrEmpty()) {
            _purchase_add_btn.isEnabled = true
            _hzkj_toast_error(this, "请填写资金来源")
            return
        }

        // Each row becomes a map of strings, so JSONArray produces objects such as
        // {"goods_name":"…","quantity":"4",…} with every value quoted.
        val _json_list: ArrayList<Map<String, String>> = ArrayList()
        for (index in 0 until _item_size) {
            val _name: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_name)
            val _spec: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_spec)
            val _number: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_num)
            val _price: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_price)
            val _money: EditText = _item_view_list[index].findViewById(R.id._purchase_add_item_money)

            _json_list.add(mapOf(
                    "goods_name" to _name.text.toString(),
                    "spec" to _spec.text.toString(),
                    "quantity" to _number.text.toString(),
                    "price" to _price.text.toString(),
                    "amount" to _money.text.toString()
            ))
        }
        // Arguments in order: request id, department id, project name, purpose, fund source,
        // budget, and the items JSON. The outcome arrives later in _get_base_result.
        _presenter_purchase_result(this)._update_purchase_info(_purchase_info_id, _department_model?.id
                ?: 0, _purchase_add_project_name.text.toString(),
                _purchase_add_project_remark_name.text.toString(),
                _purchase_add_money_remark_name.text.toString(),
                _purchase_add_budget_money_name.text.toString(),
                JSONArray(_json_list).toString())
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?,
                                  _other: HashMap<String, Any>?) {
        when (_result) {
            true -> {
                // These are sent with sendBroadcast, unlike the BroadCastUtil receivers registered
                // here.
                sendBroadcast(Intent("_refresh_purchase_info"))
                sendBroadcast(Intent("_refresh_purchase_list"))
                _hzkj_toast(this, "修改成功")
                finish()
            }
            else -> {
                // Enabled again so the user can retry after a failed update.
                _purchase_add_btn.isEnabled = true
                _hzkj_toast_error(this, "修改失败")
            }
        }
    }

    override fun finish() {
        // The keyboard is closed using the project name field as its target before the screen
        // closes.
        KeyBoardUtil._close_key_board(this, _purchase_add_project_name)
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_purchase_type_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction without finish; the flag prevents unregistering twice.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_purchase_type_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {
    }

    /**
     * This screen asks for no permissions, so it returns an empty array.
     */
    override fun _set_user_permission(): Array<String> =
            arrayOf()
}
