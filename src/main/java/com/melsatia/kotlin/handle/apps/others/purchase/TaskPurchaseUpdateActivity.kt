/*
 * Lets the user edit an existing purchase request: onCreate registers two picker receivers, builds
 * the form and fills it from the launching Intent, including one detail row per item. Detail rows
 * are kept in _item_view_list in the same order as the LinearLayout shows them, and a shared
 * TextWatcher recomputes each row's amount and the budget total whenever a quantity, price or
 * amount changes. Submitting checks the fields in a fixed order, packs the rows into a JSON array
 * and sends the update through the purchase presenter. _get_base_result then either closes the
 * screen and notifies listeners by broadcast, or re-enables the submit button so the user can
 * retry.
 */
package com.melsatia.kotlin.handle.apps.others.purchase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import java.util.HashMap

import org.jetbrains.anko.startActivity
import org.json.JSONArray

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Acts as its own click listener for the form rows and buttons, and as the result callback that
 * the purchase presenter calls once the update request finishes.
 */
class TaskPurchaseUpdateActivity : BaseActivity(),View.OnClickListener,
        ViewBaseResultInterface{
    private val _activity_title = "采购申请"

    /**
     * Each picker screen receives one of these names as an extra and uses it as the broadcast
     * action for its result, so each picker reaches only its own receiver below.
     */
    private val _BR_DEPT_NAME = "_task_purchase_update_br_dept"
    private val _BR_TYPE_NAME = "_task_purchase_update_br_type"

    /**
     * True only while both receivers are registered, so that finish and onDestroy unregister them
     * at most once between them.
     */
    private var _br_tag = false
    /**
     * Id of the request being edited, read from the Intent and sent back unchanged in the update
     * call; it stays 0 if the launcher did not pass it.
     */
    private var _purchase_info_id = 0
    private var _department_model : DepartmentListModel.MsgModel.ObjModel? = null
    private var _purchase_type_model : PurchaseTypeListModel.MsgModel.ObjModel? =
            null
    /**
     * Holds the root view of each detail row; list position i matches child position i in the item
     * LinearLayout, and the delete handler relies on that.
     */
    private val _item_view_list = ArrayList<View>()

    /**
     * Index of the most recently added row, or -1 when none has been added;
     * _add_purchase_item_view raises it before using it, so the first row gets 0.
     */
    private var _item_index = -1

    /**
     * Registration happens before the form is built, so a picker result can never arrive before
     * the receivers exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Picker screens send their choice back as a broadcast under these names. The receivers
        // stay registered until finish or onDestroy.
        BroadCastUtil.getIns(this)
                ._get_broadcast(_BR_DEPT_NAME,_department_br)

        BroadCastUtil.getIns(this)
                ._get_broadcast(_BR_TYPE_NAME,_purchase_type_br)

        // Marks both receivers as registered; the cleanup in finish and onDestroy runs only while
        // this is true.
        _br_tag = true

        // _init_view runs first because it hands the layout to _init_action and wires the views
        // that _init_bundle then fills.
        _init_view()
        _init_bundle()
    }

    /**
     * Pre-fills the form from Intent extras; an absent string extra leaves its field empty, and an
     * absent department model shows an empty name and later blocks submit.
     */
    private fun _init_bundle(){
        _purchase_info_id = intent.getIntExtra("_purchase_param_id",0)


        // A safe cast is used, so an extra of another type becomes null rather than throwing.
        _department_model = intent?.getSerializableExtra("_department_model")
                as? DepartmentListModel.MsgModel.ObjModel
        findViewById<TextView>(R.id._purchase_add_department_name)
                .text = _department_model?.name ?:""
        findViewById<EditText>(R.id._purchase_add_project_name)
                .setText(intent?.getStringExtra("_purchase_param_project"))
        findViewById<EditText>(R.id._purchase_add_project_remark_name)
                .setText(intent?.getStringExtra("_purchase_param_remark"))
        findViewById<EditText>(R.id._purchase_add_budget_money_name)
                .setText(intent?.getStringExtra("_purchase_param_money"))
        findViewById<EditText>(R.id._purchase_add_money_remark_name)
                .setText(intent?.getStringExtra("_purchase_param_source"))
        // The item extra must be an ArrayList; anything else counts as zero items, and the form
        // then starts with no detail rows.
        val size: Int = (intent?.getSerializableExtra("_purchase_param_item")
                 as? ArrayList<*>)?.size ?:0

        // Each element must be an ItemsModel or null, since the plain cast below would throw for
        // any other type; a null element yields a row with every field empty.
        for (i in 0 until size) {
            val item_name = ((intent?.getSerializableExtra("_purchase_param_item")
                    as? ArrayList<*>)?.get(i)
                    as PurchaseInfoModel.MsgModel.ObjModel.ItemsModel?)
                    ?.goods_name ?: ""
            val item_spec = ((intent?.getSerializableExtra("_purchase_param_item")
                    as? ArrayList<*>)?.get(i)
                    as PurchaseInfoModel.MsgModel.ObjModel.ItemsModel?)
                    ?.spec ?: ""
            val item_num = ((intent?.getSerializableExtra("_purchase_param_item")
                    as? ArrayList<*>)?.get(i)
                    as PurchaseInfoModel.MsgModel.ObjModel.ItemsModel?)
                    ?.quantity?.toString() ?: ""
            val item_price = ((intent?.getSerializableExtra("_purchase_param_item")
                    as? ArrayList<*>)?.get(i)
                    as PurchaseInfoModel.MsgModel.ObjModel.ItemsModel?)
                    ?.price ?: ""
            val item_amount = ((intent?.getSerializableExtra("_purchase_param_item")
                    as? ArrayList<*>)?.get(i)
                    as PurchaseInfoModel.MsgModel.ObjModel.ItemsModel?)
                    ?.amount?.toString() ?: ""

            // _param_set is true so the values are written into the new row, and _scroll is false
            // so the view is not jumped to the bottom while loading.
            _add_purchase_item_view(false,null,true,item_name,item_spec,
                    item_num,item_price,item_amount)
        }

    }

    /**
     * Configures the static form: title, click targets and the input filter on the budget field.
     */
    private fun _init_view(){
        _init_action(R.layout.activity_purchase_add_layout_kt)

        findViewById<TextView>(R.id._action_title)
                .text = _activity_title

        findViewById<RelativeLayout>(R.id._purchase_add_department_rel)
                .setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._purchase_add_type_rel)
                .setOnClickListener(this)
        // The purchase type row is hidden, so its click branch in onClick and the type receiver
        // only matter if this row is shown again.
        findViewById<RelativeLayout>(R.id._purchase_add_type_rel).visibility =
                View.GONE
        findViewById<Button>(R.id._purchase_add_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._purchase_add_project_item_add)
                .setOnClickListener(this)

        // The budget field accepts typed input through AmountFilter, but _calcuate_sum overwrites
        // it with the row total whenever a watched row field changes.
        findViewById<EditText>(R.id._purchase_add_budget_money_name)
                ?.filters = arrayOf(AmountFilter())
    }

    /**
     * Routes clicks by view id; clicks on views not listed here do nothing.
     */
    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._purchase_add_btn -> {
                // The button is disabled before validation to block repeated submits; every
                // validation failure and a failed server result enable it again.
                findViewById<Button>(R.id._purchase_add_btn).isEnabled = false

                _commit_purchase()

            }
            // The current department, if any, is passed along so the picker can show it; its
            // choice comes back through _department_br.
            R.id._purchase_add_department_rel -> {
                if (_department_model != null){
                    startActivity<DepartmentOldListActivity>(
                            "_GET_DEPARTMENT" to _BR_DEPT_NAME,
                            "_department_model" to _department_model as Serializable
                    )
                }else{
                    startActivity<DepartmentOldListActivity>(
                            "_GET_DEPARTMENT" to _BR_DEPT_NAME
                    )
                }

            }
            R.id._purchase_add_type_rel -> {
                if (_purchase_type_model != null){
                    startActivity<PurchaseTypeListActivity>(
                            "_GET_PURCHASE_TYPE" to _BR_TYPE_NAME,
                            "_purchase_type_model" to _purchase_type_model as Serializable
                    )
                }else{
                    startActivity<PurchaseTypeListActivity>(
                            "_GET_PURCHASE_TYPE" to _BR_TYPE_NAME
                    )
                }

            }
            // A row added by the user starts empty and scrolls the form to the bottom so the new
            // row is visible.
            R.id._purchase_add_project_item_add -> {
                _add_purchase_item_view(true,null,false,
                        "","","","",
                        "")

            }
        }
    }

    /**
     * Adds one detail row to the end of the form, either inflating a new view or re-adding an
     * existing one during a rebuild (_param_view not null). The row's index, title, delete handler
     * and watchers are set on each call, and _param_set decides whether the five string values are
     * written into its fields.
     */
    private
    fun _add_purchase_item_view(_scroll:Boolean,_param_view:View?,
                                _param_set:Boolean,
                                _param_name:String,_param_spec:String,
                                _param_num:String,_param_price:String,
                                _param_amount:String){
        // The counter moves before the index is read, so after a rebuild reset to -1 the rows are
        // numbered again from 0.
        _item_index++
        val __view = _param_view ?: View.inflate(this@TaskPurchaseUpdateActivity,
                R.layout.activity_purchase_add_item_kt,
                null).also { AutoUtils.auto(it) }

        val __purchase_add_item_delete = __view
                .findViewById<View>(R.id._purchase_add_item_delete)
        val __purchase_add_item_title = __view
                .findViewById<View>(R.id._purchase_add_item_title) as? TextView
        val __purchase_add_item_money = __view
                .findViewById<View>(R.id._purchase_add_item_money) as? EditText
        val __purchase_add_item_price = __view
                .findViewById<View>(R.id._purchase_add_item_price) as? EditText
        val __purchase_add_item_name = __view
                .findViewById<View>(R.id._purchase_add_item_name) as? EditText
        val __purchase_add_item_spec = __view
                .findViewById<View>(R.id._purchase_add_item_spec) as? EditText
        val __purchase_add_item_num = __view
                .findViewById<View>(R.id._purchase_add_item_num) as? EditText

        if (_param_set){
            __purchase_add_item_money?.setText(_param_amount)
            __purchase_add_item_price?.setText(_param_price)
            __purchase_add_item_name?.setText(_param_name)
            __purchase_add_item_spec?.setText(_param_spec)
            __purchase_add_item_num?.setText(_param_num)
        }

        __purchase_add_item_money
                ?.filters = arrayOf(AmountFilter())

        // the first item cannot be deleted
        if (_item_index == 0){
            __purchase_add_item_delete.visibility = View.GONE
        }

        // The index is copied into a local so the delete lambda keeps the value from this call,
        // not the counter's later value.
        val __index = _item_index

        __purchase_add_item_title?.text = "项目明细  ( ${__index+1} )"

        __purchase_add_item_money?.addTextChangedListener(_text_watcher)
        __purchase_add_item_price?.addTextChangedListener(_text_watcher)
        __purchase_add_item_num?.addTextChangedListener(_text_watcher)

        // Deleting rebuilds every row, so this captured index is replaced with a current one after
        // each deletion.
        __purchase_add_item_delete.setOnClickListener {
            _delete_purchase_item_view(__index)
        }

        // The list is appended before the view is added to the layout, which keeps the two orders
        // the same.
        _item_view_list.add(__view)

        findViewById<LinearLayout>(R.id._purchase_add_project_item_lin)
                .addView(__view)
        if (_scroll){
            findViewById<ScrollView>(R.id._purchase_add_scroll)
                    .fullScroll(ScrollView.FOCUS_DOWN)
        }

    }

    /**
     * A single watcher shared by the quantity, price and amount fields of every row; whichever
     * field changes, all rows and the total are recomputed.
     */
    private val _text_watcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Recalculation runs on each keystroke, row amounts first so that the total adds up the
        // new amounts.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Log.e("onTextChanged","onTextChanged")
            _calcuate_single()
            _calcuate_sum()
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * For each row with a positive price and quantity, sets amount = price × quantity; for example
     * price "2.5" and quantity "4" give amount "10.0". Rows with an empty, zero or negative value
     * are left as they are.
     */
    private fun _calcuate_single(){
        for (i in 0 until _item_view_list.size){
            val __num = _item_view_list[i]
                    .findViewById<View>(R.id._purchase_add_item_num) as? EditText
            val __price = _item_view_list[i]
                    .findViewById<View>(R.id._purchase_add_item_price) as? EditText
            val __money = _item_view_list[i]
                    .findViewById<View>(R.id._purchase_add_item_money) as? EditText

            try {
                // Quantity is parsed with toInt, so a value such as "1.5" throws
                // NumberFormatException, is caught, and that row keeps its amount while the loop
                // moves on to the next row.
                if (!__price?.text?.toString().isNullOrEmpty()){
                    if (!__num?.text?.toString().isNullOrEmpty()){
                        val __price_num = __price?.text?.toString()?.toDouble() ?: 0.0
                        val __num_num = __num?.text?.toString()?.toInt() ?: 0
                        if (__price_num>0 && __num_num > 0){
                            // detach the watcher so that setting the amount does not recurse
                            __money?.removeTextChangedListener(_text_watcher)
                            __money?.setText((__price_num*__num_num).toString())
                            __money?.addTextChangedListener(_text_watcher)
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * Adds up the amount field of every row and writes the total to the budget field; for example
     * amounts "10.0" and "3" give "13.0", and with no rows the field is set to "0.0".
     */
    private fun _calcuate_sum(){
        var __sum_double:Double = 0.0
        for (i in 0 until _item_view_list.size){
            val __money = _item_view_list[i]
                    .findViewById<View>(R.id._purchase_add_item_money) as? EditText
            // Empty amounts are skipped, and amounts that fail to parse are skipped by the catch,
            // so neither changes the total.
            if (!(__money?.text?.toString().isNullOrEmpty())){
                try {
                    val __money_double = __money?.text?.toString()?.toDouble() ?: 0.0
                    __sum_double+=__money_double
                }catch (e:Exception){
                    continue
                }
            }
        }
        // The budget field has no watcher, so writing the total here does not start another
        // recalculation.
        findViewById<EditText>(R.id._purchase_add_budget_money_name)
                .setText(__sum_double.toString())
    }

    /**
     * Removes the row at _index and rebuilds the rest so their titles and delete indexes are
     * numbered without gaps again. For example, with rows 0, 1, 2, deleting 1 keeps the old rows 0
     * and 2, which come back as rows 0 and 1 and are titled (1) and (2).
     */
    private fun _delete_purchase_item_view(_index:Int){

        // Reset so that re-adding the kept rows numbers them again from 0.
        _item_index = -1
        // The kept views must be detached from the layout first, because addView throws if a view
        // already has a parent.
        findViewById<LinearLayout>(R.id._purchase_add_project_item_lin).removeAllViews()

        // Only the list entry is removed here; the removed view is not re-added and leaves the
        // form.
        _item_view_list.removeAt(_index)

        val tmp_list = ArrayList<View>()
        tmp_list.addAll(_item_view_list)
        _item_view_list.clear()

        // Kept views keep their entered text, since _param_set is false; the first row can't be
        // deleted and so stays first, and its delete button stays hidden.
        for (i in 0 until tmp_list.size){
            _add_purchase_item_view(false,tmp_list[i],false,
                    "","","","","")
        }

        findViewById<ScrollView>(R.id._purchase_add_scroll)
                .fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * Receives the department picker's result; a model in the broadcast replaces the current one
     * and its name is shown.
     */
    private val _department_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _department_model = intent?.getSerializableExtra("_department_model")
                    as? DepartmentListModel.MsgModel.ObjModel
            if (_department_model != null){
                findViewById<TextView>(R.id._purchase_add_department_name)
                        .text = _department_model?.name.toString()
            }
        }
    }

    /**
     * Receives the purchase type picker's result and shows the model's count field in the type
     * row's text.
     */
    private val _purchase_type_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _purchase_type_model = intent?.getSerializableExtra("_purchase_type_model")
                    as? PurchaseTypeListModel.MsgModel.ObjModel
            if (_purchase_type_model != null){
                findViewById<TextView>(R.id._purchase_add_type_name)
                        .text = _purchase_type_model?.count.toString()
            }
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, shows an error toast and
     * re-enables the submit button. Only when every check passes does it send the update; the
     * button then stays disabled until _get_base_result runs.
     */
    private fun _commit_purchase(){
        // A department is required; this check also guarantees that the id sent below is never the
        // 0 fallback.
        if (_department_model == null){
            findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
            _hzkj_toast_error(this@TaskPurchaseUpdateActivity,"请选择部门")
            return
        }

        if (findViewById<EditText>(R.id._purchase_add_project_name)
                .text.isNullOrEmpty()){
            findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
            _hzkj_toast_error(this@TaskPurchaseUpdateActivity,"请输入项目名称")
            return
        }

        if (findViewById<EditText>(R.id._purchase_add_project_remark_name)
                .text.isNullOrEmpty()){
            findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
            _hzkj_toast_error(this@TaskPurchaseUpdateActivity,"请输入项目用途")
            return
        }

        // At least one detail row is required, and every row must have a name, a specification, a
        // quantity not starting with "0" (this rejects "0" and "05"), a price and an amount. Error
        // messages number rows from 1.
        if (_item_view_list.size == 0){
            findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
            _hzkj_toast_error(this@TaskPurchaseUpdateActivity,"项目明细不能为空")
            return
        }else{
            for (i in 0 until _item_view_list.size){

                val __name_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_name) as EditText
                val __spec_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_spec) as EditText
                val __num_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_num) as EditText
                val __price_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_price) as EditText
                val __money_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_money) as EditText

                if (__name_text.text.isNullOrEmpty()){
                    findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
                    _hzkj_toast_error(this@TaskPurchaseUpdateActivity,
                            "项目明细第${i+1}项名称不能为空")
                    return
                }
                if (__spec_text.text.isNullOrEmpty()){
                    findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
                    _hzkj_toast_error(this@TaskPurchaseUpdateActivity,
                            "项目明细第${i+1}项规格不能为空")
                    return
                }

                // the quantity must be present and must not start with 0
                if (__num_text.text.isNullOrEmpty() ||
                        __num_text.text.toString().substring(0,1) == "0"){
                    findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
                    _hzkj_toast_error(this@TaskPurchaseUpdateActivity,
                            "项目明细第${i+1}项数量输入错误")
                    return
                }else{
                    if (__price_text.text.isNullOrEmpty()){
                        findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
                        _hzkj_toast_error(this@TaskPurchaseUpdateActivity,
                                "项目明细第${i+1}项价格不能为空")
                        return
                    }
                    if (__money_text.text.isNullOrEmpty()){
                        findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
                        _hzkj_toast_error(this@TaskPurchaseUpdateActivity,
                                "项目明细第${i+1}项预算金额不能为空")
                        return
                    }

                }
            }

            // Budget and funding source are checked after all rows, so a row error is reported
            // before either of these.
            if (findViewById<EditText>(R.id._purchase_add_budget_money_name)
                    .text.isNullOrEmpty()){
                findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
                _hzkj_toast_error(this@TaskPurchaseUpdateActivity,"请填写正确的预算金额")
                return
            }

            if (findViewById<EditText>(R.id._purchase_add_money_remark_name)
                    .text.isNullOrEmpty()){
                findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
                _hzkj_toast_error(this@TaskPurchaseUpdateActivity,"请填写资金来源")
                return
            }

            // Each row becomes a map of its five field texts, all as strings, for example
            // goods_name "x", spec "y", quantity "4", price "2.5", amount "10.0"; JSONArray then
            // turns the list into an array of JSON objects.
            val __list = ArrayList<Map<String,String>>()
            for (i in 0 until _item_view_list.size){
                val __name_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_name) as EditText
                val __spec_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_spec) as EditText
                val __num_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_num) as EditText
                val __price_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_price) as EditText
                val __money_text = _item_view_list[i]
                        .findViewById<View>(R.id._purchase_add_item_money) as EditText
                __list.add(
                        mapOf("goods_name" to __name_text.text.toString(),
                                "spec" to __spec_text.text.toString(),
                                "quantity" to __num_text.text.toString(),
                                "price" to __price_text.text.toString(),
                                "amount" to __money_text.text.toString())
                )
            }
            // Sends the edited request; the presenter reports the outcome to _get_base_result on
            // this activity.
            _presenter_purchase_result(this)
                    ._update_purchase_info(
                            _purchase_info_id,
                            this@TaskPurchaseUpdateActivity
                                    ._department_model?.id ?: 0,
                            findViewById<EditText>(R.id._purchase_add_project_name)
                            .text.toString(),
                            findViewById<EditText>(
                                    R.id
                                            ._purchase_add_project_remark_name)
                                    .text.toString(),
                            findViewById<EditText>(
                                    R.id
                                            ._purchase_add_money_remark_name)
                                    .text.toString(),
                            findViewById<EditText>(
                                    R.id
                                            ._purchase_add_budget_money_name)
                                    .text.toString(),
                            JSONArray(__list).toString()
                    )
        }
    }

    /**
     * Handles the update result; _interface_name, _message and _other are not used.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result){
            // On success, two broadcasts go out so other screens can react, then this screen
            // closes.
            sendBroadcast(Intent("_finish_task_purchase_info"))
            sendBroadcast(Intent("_get_br_handle_list"))
            _hzkj_toast(this@TaskPurchaseUpdateActivity,"修改成功")
            this@TaskPurchaseUpdateActivity.finish()
        }else{
            // On failure the form stays as it is and the button is enabled again so the user can
            // resubmit.
            findViewById<Button>(R.id._purchase_add_btn).isEnabled = true
            _hzkj_toast_error(this@TaskPurchaseUpdateActivity,"修改失败")
        }
    }

    /**
     * Hides the soft keyboard, then unregisters both receivers if still registered, before the
     * activity finishes.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this@TaskPurchaseUpdateActivity,
                findViewById(R.id._purchase_add_project_name))

        // Clearing the flag here keeps onDestroy from unregistering the same receivers a second
        // time.
        if (_br_tag){
            _br_tag = false

            BroadCastUtil.getIns(this)
                    ._get_un_broadcast(_department_br)

            BroadCastUtil.getIns(this)
                    ._get_un_broadcast(_purchase_type_br)
        }

        super.finish()
    }

    /**
     * Covers teardown paths that do not pass through finish; the flag keeps this from repeating
     * the work finish already did.
     */
    override fun onDestroy() {
        if (_br_tag){
            _br_tag = false

            BroadCastUtil.getIns(this)
                    ._get_un_broadcast(_department_br)

            BroadCastUtil.getIns(this)
                    ._get_un_broadcast(_purchase_type_br)
        }

        super.onDestroy()
    }

    /**
     * This screen requests no runtime permissions: the hook does nothing and the required list is
     * empty.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
