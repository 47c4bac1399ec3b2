/*
 * Edits an existing maintenance request: the form starts out filled from intent extras, lets the
 * user change the department and the line items, and submits the update through a purchase
 * presenter. Item rows are inflated views kept in a list whose order sets their numbering. Edits
 * to quantity, price or amount recompute every row's amount and then the total. Department and
 * type choices come back from picker activities as broadcasts to receivers that live from onCreate
 * until finish or onDestroy. Submit disables the button until validation fails or the presenter
 * reports through _get_base_result.
 */
package com.melsatia.kotlin.maintain.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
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

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_maintain_add_layout_kt.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.json.JSONArray

import qqkj.qqkj_library.broadcast.BroadCastUtil

class MaintainUpdateActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface
{
    private val _activity_title = "维修申请"

    // This flag guards the unregistering in finish and onDestroy, so the receivers are unregistered
    // at most once even if both run.
    private var _br_tag = true
    // Action names handed to the picker activities as extras, and also the names the receivers
    // register under in onCreate, so a picker's reply reaches the matching receiver.
    private val _BR_DEPT_NAME = "_maintain_update_br_dept"
    private val _BR_TYPE_NAME = "_maintain_update_br_type"

    // Null until the intent or the department receiver supplies one; commit refuses to submit
    // while it is null.
    private var _department_model: DepartmentListModel.MsgModel.ObjModel? = null
    // Only set by the type receiver, and is never part of the submitted data.
    private var _maintain_type_model: PurchaseTypeListModel.MsgModel.ObjModel? = null

    // Id of the record being edited, from the intent; 0 if the extra is missing, and it is sent
    // unchanged as the update target.
    private var _maintain_info_id: Int = 0

    // Item row views in display order; list position equals the row's number minus one.
    private val _item_view_list = arrayListOf<View>()
    // Index of the most recently added row, -1 when there are none; it is reset to -1 before rows
    // are re-added so numbering restarts at 0.
    private var _item_index: Int = -1

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The pickers reply through these broadcast names instead of an activity result. The
        // receivers stay registered until finish or destroy.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_DEPT_NAME, _department_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _maintain_type_br)

        // The view setup runs first because _init_bundle writes into the views of the layout
        // passed to _init_action.
        _init_view()

        _init_bundle()
    }

    private fun _init_bundle()
    {
        _maintain_info_id = this.intent.getIntExtra("_maintain_param_id", 0)

        _department_model = this.intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel
        this._maintain_add_department_name.text = _department_model?.name ?: ""

        _maintain_add_project_name.setText(this.intent?.getStringExtra("_maintain_param_project"))
        _maintain_add_project_remark_name.setText(this.intent?.getStringExtra("_maintain_param_remark"))

        _maintain_add_budget_money_name.setText(this.intent?.getStringExtra("_maintain_param_money"))
        _maintain_add_money_remark_name.setText(this.intent?.getStringExtra("_maintain_param_source"))

        // A missing or wrongly typed extra gives an empty list, so the form then has no rows and
        // commit rejects it until the user adds one.
        val items = this.intent?.getSerializableExtra("_maintain_param_item") as? ArrayList<*> ?: arrayListOf<Any>()
        for (position in 0 until items.size)
        {
            // A null entry yields a row of empty strings; a non-null entry of another type throws
            // here.
            val item_model = items[position] as PurchaseInfoModel.MsgModel.ObjModel.ItemsModel?

            val _param_name = item_model?.goods_name ?: ""
            val _param_spec = item_model?.spec ?: ""
            val _param_num = item_model?.quantity ?: ""
            val _param_price = item_model?.price ?: ""
            val _param_amount = item_model?.amount ?: ""

            // Prefilled rows are added without scrolling and with _param_set true so their fields
            // get the given text.
            _add_maintain_item_view(false, null, true, _param_name, _param_spec, _param_num, _param_price, _param_amount)
        }
    }

    private fun _init_view()
    {
        this._init_action(R.layout.activity_maintain_add_layout_kt)

        val _title: TextView = find(R.id._action_title)
        _title.text = _activity_title

        _maintain_add_department_rel.setOnClickListener(this)
        _maintain_add_type_rel.setOnClickListener(this)
        // The type row is hidden, so the type picker cannot be opened from this screen.
        _maintain_add_type_rel.visibility = View.GONE

        _maintain_add_btn.setOnClickListener(this)
        _maintain_add_project_item_add.setOnClickListener(this)

        _maintain_add_budget_money_name?.filters = arrayOf(AmountFilter())
    }

    override fun onClick(_view: View?)
    {
        when (_view?.id)
        {
            R.id._maintain_add_btn ->
            {
                // Disabled before validation so repeated taps cannot send a second request; every
                // failure path and the failure result enable it again.
                _maintain_add_btn.isEnabled = false

                _commit_maintain()
            }

            R.id._maintain_add_department_rel ->
            {
                if (_department_model != null)
                    // The current department is passed along only when one is set, since casting
                    // null to Serializable would throw.
                    this.startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME, "_department_model" to (_department_model as Serializable))
                else
                    this.startActivity<DepartmentOldListActivity>("_GET_DEPARTMENT" to _BR_DEPT_NAME)
            }

            R.id._maintain_add_type_rel ->
            {
                if (_maintain_type_model != null)
                    this.startActivity<PurchaseTypeListActivity>("_GET_MAINTAIN_TYPE" to _BR_TYPE_NAME, "_maintain_type_model" to (_maintain_type_model as Serializable))
                else
                    this.startActivity<PurchaseTypeListActivity>("_GET_MAINTAIN_TYPE" to _BR_TYPE_NAME)
            }

            R.id._maintain_add_project_item_add ->
            {
                // A user-added row starts empty and the screen scrolls to it.
                _add_maintain_item_view(true, null, false, "", "", "", "", "")
            }
        }
    }

    // Adds one row, either a new inflated view or, during a rebuild, an existing view
    // (_param_view), wiring its delete button, title, filter and watchers and appending it to both
    // the list and the container.
    private fun _add_maintain_item_view(_scroll: Boolean, _param_view: View?, _param_set: Boolean,
                                        _param_name: String, _param_spec: String, _param_num: String,
                                        _param_price: String, _param_amount: String)
    {
        _item_index += 1

        // Reused views keep what the user typed, because a rebuild passes _param_set false and so
        // skips the setText calls.
        val _item_view = _param_view ?: View.inflate(this, R.layout.activity_maintain_add_item_kt, null).apply {
            AutoUtils.auto(this)
        }

        val _item_delete = _item_view.findViewById<View>(R.id._maintain_add_item_delete)
        // the first item can't be deleted
        if (_item_index == 0)
            _item_delete.visibility = View.GONE

        val _purchase_add_item_title = _item_view.findViewById<View>(R.id._maintain_add_item_title) as? TextView
        val _purchase_add_item_money = _item_view.findViewById<View>(R.id._maintain_add_item_money) as? EditText
        val _purchase_add_item_price = _item_view.findViewById<View>(R.id._maintain_add_item_price) as? EditText
        val _purchase_add_item_name = _item_view.findViewById<View>(R.id._maintain_add_item_name) as? EditText
        val _purchase_add_item_spec = _item_view.findViewById<View>(R.id._maintain_add_item_spec) as? EditText
        val _purchase_add_item_num = _item_view.findViewById<View>(R.id._maintain_add_item_num) as? EditText

        if (_param_set)
        {
            _purchase_add_item_money?.setText(_param_amount)
            _purchase_add_item_price?.setText(_param_price)
            _purchase_add_item_name?.setText(_param_name)
            _purchase_add_item_spec?.setText(_param_spec)
            _purchase_add_item_num?.setText(_param_num)
        }

        _purchase_add_item_money?.filters = arrayOf(AmountFilter())
        // The title shows the one-based position, for example index 2 shows 3, and is rewritten on
        // each rebuild.
        _purchase_add_item_title?.text = "项目明细  ( " + (_item_index + 1) + " )"

        _purchase_add_item_money?.addTextChangedListener(_text_watcher)
        _purchase_add_item_price?.addTextChangedListener(_text_watcher)
        _purchase_add_item_num?.addTextChangedListener(_text_watcher)

        // The delete handler captures the index at add time; it stays correct because every
        // deletion rebuilds all rows with fresh indices.
        val _position = _item_index
        _item_delete?.setOnClickListener(object : View.OnClickListener
                                         {
                                             override fun onClick(view: View?)
                                             {
                                                 _delete_maintain_item_view(_position)
                                             }
                                         })

        _item_view_list.add(_item_view)

        (this.find<LinearLayout>(R.id._maintain_add_project_item_lin))!!.addView(_item_view)

        // Scrolling to the bottom only for rows added by the user keeps the prefill from moving
        // the view.
        if (_scroll)
            (this.find<ScrollView>(R.id._maintain_add_scroll))!!.fullScroll(ScrollView.FOCUS_DOWN)
    }

    // For each row with a non-empty price and quantity, both above zero, sets the row amount to
    // price times quantity; for example price 2.5 and quantity 4 give "10.0".
    private fun _calcuate_single()
    {
        for (position in 0 until _item_view_list.size)
        {
            val _input_num = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_num) as? EditText
            val _input_price = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_price) as? EditText
            val _input_budget = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_money) as? EditText

            try
            {
                // Rows missing either value keep whatever amount they already show, so the user
                // may type it by hand.
                if (_input_price?.text?.toString().isNullOrEmpty() || _input_num?.text?.toString().isNullOrEmpty())
                    continue

                val price = _input_price?.text?.toString()?.toDouble() ?: 0.toDouble()
                // The quantity is parsed as an integer, so a value like "1.5" throws and is only
                // logged, leaving that row's amount untouched.
                val num = _input_num?.text?.toString()?.toInt() ?: 0

                if (price > 0 && num > 0)
                {
                    // The watcher is detached while the amount is written so this setText does not
                    // set off another round of recalculation.
                    _input_budget?.removeTextChangedListener(_text_watcher)
                    _input_budget?.setText((price * num).toString())
                    _input_budget?.addTextChangedListener(_text_watcher)
                }
            } catch (e: Exception)
            {
                e.printStackTrace()
            }
        }
    }

    // Adds the amounts of all rows into the total field, skipping empty or unparsable ones; for
    // example "10.0" and "3" give "13.0", and no rows give "0.0".
    private fun _calcuate_sum()
    {
        var sum: Double = 0.toDouble()

        for (position in 0 until _item_view_list.size)
        {
            val _input_budget = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_money) as? EditText

            if (_input_budget?.text?.toString().isNullOrEmpty())
                continue

            try
            {
                val money = _input_budget?.text?.toString()?.toDouble() ?: 0.toDouble()

                sum += money
            } catch (e: Exception)
            {
                continue
            }
        }

        // Any value typed into the total field is overwritten the next time any watched row field
        // changes.
        this._maintain_add_budget_money_name.setText(sum.toString())
    }

    // Removes one row by clearing the container and re-adding the remaining views in order, so
    // indices, titles and delete handlers are renumbered; deleting index 1 of three rows leaves
    // rows titled 1 and 2.
    private fun _delete_maintain_item_view(position: Int)
    {
        // Reset so the re-added rows get indices 0, 1 and so on.
        _item_index = -1

        this.find<LinearLayout>(R.id._maintain_add_project_item_lin).removeAllViews()

        _item_view_list.removeAt(position)

        val new_list: ArrayList<View> = arrayListOf()
        new_list.addAll(_item_view_list)
        // Cleared before the rebuild because _add_maintain_item_view appends each view to the list
        // again.
        _item_view_list.clear()

        for (index in 0 until new_list.size)
        {
            _add_maintain_item_view(false, new_list[index], false, "", "", "", "", "")
        }

        this.find<ScrollView>(R.id._maintain_add_scroll)!!.fullScroll(ScrollView.FOCUS_DOWN)
    }

    // Attached to the amount, price and quantity fields of every row; any change recomputes all
    // rows and then the total.
    private val _text_watcher = object : TextWatcher
    {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        {
            Log.e("onTextChanged", "onTextChanged")

            // Row amounts must be updated before the total so the sum reads the new values.
            _calcuate_single()

            _calcuate_sum()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        {

        }

        override fun afterTextChanged(s: Editable?)
        {

        }
    }

    // Checks department, project name and purpose, then each row, then total and funding source,
    // stopping at the first failure with an error toast and the button enabled again; only if
    // every check passes does it build the item list and call the presenter.
    private fun _commit_maintain()
    {
        if (_department_model == null)
        {
            _maintain_add_btn.isEnabled = true

            _hzkj_toast_error(this, "请选择部门")

            return
        }

        if (_maintain_add_project_name.text.isNullOrEmpty())
        {
            _maintain_add_btn.isEnabled = true

            _hzkj_toast_error(this, "请输入项目名称")

            return
        }

        if (_maintain_add_project_remark_name.text.isNullOrEmpty())
        {
            _maintain_add_btn.isEnabled = true

            _hzkj_toast_error(this, "请输入项目用途")

            return
        }

        // With no rows at all, the else branch rejects the submission.
        if (_item_view_list.size != 0)
        {
            for (position in 0 until _item_view_list.size)
            {
                val item_name = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_name) as EditText
                val item_spec = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_spec) as EditText
                val item_num = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_num) as EditText
                val item_price = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_price) as EditText
                val item_money = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_money) as EditText

                if (item_name.text.isNullOrEmpty())
                {
                    _maintain_add_btn.isEnabled = true

                    _hzkj_toast_error(this, "项目明细第" + (position + 1) + "项名称不能为空")

                    break
                }

                if (item_spec.text.isNullOrEmpty())
                {
                    _maintain_add_btn.isEnabled = true

                    _hzkj_toast_error(this, "项目明细第" + (position + 1) + "项规格不能为空")

                    break
                }

                // a quantity that is empty or starts with "0" is rejected
                if (item_num.text.isNullOrEmpty() || item_num.text?.toString()?.substring(0, 1) == "0")
                {
                    _maintain_add_btn.isEnabled = true

                    _hzkj_toast_error(this, "项目明细第" + (position + 1) + "项数量输入错误")

                    break
                }

                if (item_price.text.isNullOrEmpty())
                {
                    _maintain_add_btn.isEnabled = true

                    _hzkj_toast_error(this, "项目明细第" + (position + 1) + "项单价不能为空")

                    break
                }

                if (item_money.text.isNullOrEmpty())
                {
                    _maintain_add_btn.isEnabled = true

                    _hzkj_toast_error(this, "项目明细第" + (position + 1) + "项预算金额不能为空")

                    break
                }
            }

            // The button is disabled on entry and enabled only by a failed row check, so enabled
            // here means the loop broke on an error.
            if (_maintain_add_btn.isEnabled)
                return

            if (_maintain_add_budget_money_name.text.isNullOrEmpty())
            {
                _maintain_add_btn.isEnabled = true

                _hzkj_toast_error(this, "请填写正确的预算金额")
                return
            }

            if (_maintain_add_money_remark_name.text.isNullOrEmpty())
            {
                _maintain_add_btn.isEnabled = true

                _hzkj_toast_error(this, "请填写资金来源")
                return
            }

            // Each row becomes a map of string values with the keys goods_name, spec, quantity,
            // price and amount; JSONArray turns the list into a JSON array of such objects.
            val item: ArrayList<Map<String, String>> = arrayListOf()

            for (position in 0 until _item_view_list.size)
            {
                val item_name = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_name) as EditText
                val item_spec = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_spec) as EditText
                val item_num = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_num) as EditText
                val item_price = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_price) as EditText
                val item_money = _item_view_list[position].findViewById<View>(R.id._maintain_add_item_money) as EditText

                val _item = mapOf(
                        "goods_name" to item_name.text.toString(),
                        "spec" to item_spec.text.toString(),
                        "quantity" to item_num.text.toString(),
                        "price" to item_price.text.toString(),
                        "amount" to item_money.text.toString()
                )

                item.add(_item)
            }

            val _add = _presenter_purchase_result(this)
            _add._update_purchase_info(
                    _maintain_info_id,
                    _department_model?.id ?: 0,
                    _maintain_add_project_name.text.toString(),
                    _maintain_add_project_remark_name.text.toString(),
                    _maintain_add_money_remark_name.text.toString(),
                    _maintain_add_budget_money_name.text.toString(),
                    JSONArray(item).toString()
            )
        } else
        {
            _maintain_add_btn.isEnabled = true

            _hzkj_toast_error(this, "项目明细不能为空")
        }
    }

    // Called with the presenter's outcome; _interface_name and _other are not read, so any result
    // is treated as the update's result.
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?)
    {
        if (_result)
        {
            // On success the info and list screens are signalled to refresh before this screen
            // closes.
            this.sendBroadcast(Intent("_refresh_maintain_info"))
            this.sendBroadcast(Intent("_refresh_maintain_list"))

            _hzkj_toast(this, "修改成功")

            this.finish()
        } else
        {
            _maintain_add_btn.isEnabled = true

            _hzkj_toast_error(this, "修改失败")
        }
    }

    // Receives the picker's department; a reply without a readable model clears _department_model
    // but leaves the old name on screen.
    private val _department_br = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            _department_model = intent?.getSerializableExtra("_department_model") as? DepartmentListModel.MsgModel.ObjModel

            if (_department_model != null)
            {
                _maintain_add_department_name.text = _department_model?.name.toString()
            }
        }
    }

    // Receives the picker's type and shows the model's count field in the type label.
    private val _maintain_type_br = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            _maintain_type_model = intent?.getSerializableExtra("_maintain_type_model") as? PurchaseTypeListModel.MsgModel.ObjModel

            if (_maintain_type_model != null)
            {
                _maintain_add_type_name.text = _maintain_type_model?.count.toString()
            }
        }
    }

    override fun finish()
    {
        // The keyboard is closed before the window goes away, using the project name field as the
        // anchor view.
        KeyBoardUtil._close_key_board(this, _maintain_add_project_name)

        if (_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_maintain_type_br)
        }

        super.finish()
    }

    override fun onDestroy()
    {
        if (_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_maintain_type_br)
        }

        super.onDestroy()
    }
}
