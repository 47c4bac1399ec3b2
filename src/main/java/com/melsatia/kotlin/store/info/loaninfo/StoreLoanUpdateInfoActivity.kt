/*
 * Shows an existing loan order so it can be reviewed and resubmitted. onResume asks the loan-info
 * presenter for the order whose id came in the intent. _get_loan_add_info fills the form on the
 * first successful answer and refreshes the goods list on every one. The approver and site are
 * chosen in picker screens that reply through broadcasts registered in onCreate under names handed
 * to those pickers, and a third broadcast triggers a reload. Submitting validates the form,
 * flattens the goods into JSON and sends it through the result presenter, whose callback closes
 * the page; the options menu deletes the order.
 */
package com.melsatia.kotlin.store.info.loaninfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.add.area.StoreLoanAddAreaListActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddListAdapter
import com.melsatia.kotlin.store.add.person.StoreLoanAddPersonListActivity
import com.melsatia.kotlin.store.add.shop.loan.StoreAddShopListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_store_loan_add_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Implements both presenter callbacks: the order load answers in _get_loan_add_info and the update
 * answers in _get_base_result.
 */
class StoreLoanUpdateInfoActivity : BaseActivity(), View.OnClickListener, ViewStoreLoanAddInfoInterface,
        ViewBaseResultInterface {

    /**
     * Cleared by whichever of _page_finish or onDestroy runs first, so the receivers are
     * unregistered once and the later call skips that step.
     */
    private var _br_tag: Boolean = true
    private val _activity_title: String = "借用单详情"

    /**
     * Set from the loaded order's int_flag on first load ("3" gives "2") or from the type menu,
     * and decides in _commit_loan whether a site is required.
     */
    private var _type_id: String = "1" //1:个人，2:场地

    /**
     * Selected site; built from the loaded order on first load (also for type "1", when its id may
     * be null) and replaced by the area broadcast; its id is sent with the update whatever the
     * type.
     */
    private var _store_loan_add_area_model: StoreLoanAddAreaListModel.MsgModel.ObjModel? = null
    /**
     * Used both as the action of _store_loan_add_area_br and as an extra for the area picker,
     * which ties the picker's reply to this page.
     */
    private val _BR_AREA_NAME: String = "_store_loan_update_br_area"

    /**
     * Selected approver, handled like the site; its user_id must be non-empty for a submit to pass
     * validation.
     */
    private var _store_loan_add_person_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null
    private val _BR_PERSON_NAME: String = "_store_loan_update_br_person"

    /**
     * Copy of the goods from the latest successful load; _commit_loan reads only this list, so
     * goods changed elsewhere count only after a reload.
     */
    private val _shop_list_model = ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>()

    /**
     * Read from the intent, then forced to "1" on commit; _get_base_result checks it for "1"
     * before closing the page.
     */
    private var _state: String = "0"

    /**
     * Lets the type, site, approver and remark load from the server only once, so later reloads
     * refresh the goods without overwriting what the user changed.
     */
    private var _first_load: Boolean = true

    /**
     * Reloads the order when "_get_br_shop_loan_update_info" arrives; since _first_load is already
     * false by then, only the goods list changes.
     */
    private val _br_shop_loan_add_info = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_store_loan_add_info(this@StoreLoanUpdateInfoActivity)._get_store_loan_add_info(_order_id)
        }
    }

    /**
     * Kept per instance, so the receivers and presenters of this page use its own order id.
     */
    var _order_id: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The pickers reply on these names, so registering here, before any picker can be opened,
        // lets each reply reach this page.
        BroadCastUtil.getIns(this@StoreLoanUpdateInfoActivity)._get_broadcast(_BR_AREA_NAME, _store_loan_add_area_br)
        BroadCastUtil.getIns(this@StoreLoanUpdateInfoActivity)._get_broadcast(_BR_PERSON_NAME, _store_loan_add_person_br)

        // May be null when the extra is missing; the goods click then shows an error, while
        // loading and deleting pass it on as it is.
        _order_id = this@StoreLoanUpdateInfoActivity.intent.getStringExtra("_param_result_id")
        _state = this@StoreLoanUpdateInfoActivity.intent.getStringExtra("_param_state") ?: ""

        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_loan_update_info", _br_shop_loan_add_info)

        _init_view()
    }

    /**
     * Reloads on every resume, so returning from the goods screen shows its changes.
     */
    override fun onResume() {
        _presenter_store_loan_add_info(this@StoreLoanUpdateInfoActivity)._get_store_loan_add_info(_order_id)

        super.onResume()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_store_loan_add_layout_kt)

        _action_title.text = _activity_title

        _store_loan_add_buycart_recycler.layoutManager = LinearLayoutManager(this@StoreLoanUpdateInfoActivity)

        _store_loan_add_person_name?.text = _user_name

        // State "0" hides the audit row and labels the button as a first submit; any other value,
        // including the fallback used when the extra is missing, shows the row and labels it a
        // resubmission.
        when (_state == "0") {
            true -> {
                _store_loan_add_audit_state_rel.visibility = RelativeLayout.GONE
                _store_loan_add_commit.text = "提交申请"
            }
            else -> {
                _store_loan_add_audit_state_rel.visibility = RelativeLayout.VISIBLE
                _store_loan_add_commit.text = "重新提交申请"
            }
        }

        // Person is the default type until the first load may switch it to site.
        _store_loan_add_type_name.text = "个人"
        _store_loan_add_area_rel.visibility = RelativeLayout.GONE

        // Menu ids match the _type_id values, so picking an entry in _load_menu sets the type
        // directly.
        _store_loan_add_type_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val _menu_list: ArrayList<MenuListModel> = arrayListOf(
                        MenuListModel("2", "场地"),
                        MenuListModel("1", "个人")
                )
                this@StoreLoanUpdateInfoActivity._load_menu(_menu_list, _store_loan_add_type_name)
            }

        })
    }

    /**
     * Routes clicks from the approver row, goods row, submit button and site row; each picker gets
     * its reply name, plus the current choice when one is held.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._store_loan_add_audit_rel -> {
                when (_store_loan_add_person_model != null) {
                    true -> {
                        val model = _store_loan_add_person_model as StoreLoanAddPersonListModel.MsgModel.ObjModel
                        this@StoreLoanUpdateInfoActivity.startActivity<StoreLoanAddPersonListActivity>(
                                "_check_type" to "lend_check",
                                "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME,
                                "_store_add_type_person_model" to model)
                    }
                    else -> {
                        this@StoreLoanUpdateInfoActivity.startActivity<StoreLoanAddPersonListActivity>(
                                "_check_type" to "lend_check",
                                "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME)
                    }
                }
            }
            R.id._store_loan_add_buycart_rel -> {
                // Without an order id the goods screen cannot be tied to an order, so the click
                // stops with an error.
                when (_order_id.isNullOrEmpty()) {
                    true -> {
                        _hzkj_toast_error(this@StoreLoanUpdateInfoActivity, "单号错误，请联系管理")
                        return
                    }
                    else -> {}
                }

                this@StoreLoanUpdateInfoActivity.startActivity<StoreAddShopListActivity>("_param_order_id" to _order_id)
            }
            R.id._store_loan_add_commit -> {
                // Disabling the button first blocks double submits; every failed check in
                // _commit_loan and every failed result turn it back on.
                _store_loan_add_commit.isClickable = false
                // Set before validation so that a successful answer in _get_base_result is treated
                // as a submit.
                _state = "1"

                _commit_loan()
            }
            R.id._store_loan_add_area_rel -> {
                when (_store_loan_add_area_model != null) {
                    true -> {
                        val model = _store_loan_add_area_model as StoreLoanAddAreaListModel.MsgModel.ObjModel
                        this@StoreLoanUpdateInfoActivity.startActivity<StoreLoanAddAreaListActivity>(
                                "_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME,
                                "_store_add_type_area_model" to model
                        )
                    }
                    else -> {
                        this@StoreLoanUpdateInfoActivity.startActivity<StoreLoanAddAreaListActivity>(
                                "_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME
                        )
                    }
                }
            }
        }
    }

    /**
     * Checks in order: a site when the type is "2", then an approver, then at least one goods
     * entry. The first failure re-enables the button, shows a toast and returns before anything is
     * sent.
     */
    fun _commit_loan() {
        when (_type_id == "2") {
            true -> {
                when (_store_loan_add_area_model?.id.isNullOrEmpty()) {
                    true -> {
                        _store_loan_add_commit.isClickable = true
                        _hzkj_toast_error(this@StoreLoanUpdateInfoActivity, "请选择借用场地")
                        return
                    }
                    else -> {}
                }
            }
            else -> {}
        }

        when (_store_loan_add_person_model?.user_id.isNullOrEmpty()) {
            true -> {
                _store_loan_add_commit.isClickable = true
                _hzkj_toast_error(this@StoreLoanUpdateInfoActivity, "请选择向谁申请")
                return
            }
            else -> {}
        }

        when (_shop_list_model.size == 0) {
            true -> {
                _store_loan_add_commit.isClickable = true
                _hzkj_toast_error(this@StoreLoanUpdateInfoActivity, "请至少选择一件借用物品")
                return
            }
            else -> {}
        }

        // Builds one object per spec entry: two goods with 2 and 1 spec entries give an array of 3
        // {goods_id, goods_cnt} objects, and goods without spec entries add nothing.
        val _goods_array = JSONArray()

        for (k: Int in 0 until _shop_list_model.size) {
            val _model = _shop_list_model[k]

            for (k1: Int in 0 until _model.spec_goods.size) {
                val _spec_model = _model.spec_goods[k1]

                val _json_model = JSONObject(mapOf(
                        "goods_id" to _spec_model.goods_id,
                        "goods_cnt" to _spec_model.goods_cnt
                ))

                _goods_array.put(_json_model)
            }
        }

        // The site id is sent whatever the type, and the remark is read from the field at submit
        // time.
        _presenter_store_result(this@StoreLoanUpdateInfoActivity)._update_loan_info(_order_id, _type_id, _store_loan_add_area_model?.id, _store_loan_add_person_model?.user_id, _store_loan_add_remark.text.toString(), _state, _goods_array.toString())
    }

    /**
     * On success with state "1" it asks the loan list to refresh, opens the result page and closes
     * this one; a success in any other state does nothing.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        when (_result) {
            true -> {
                when (_state == "1") {
                    true -> {
                        this@StoreLoanUpdateInfoActivity.sendBroadcast(Intent("_get_store_mine_loan_list"))
                        this@StoreLoanUpdateInfoActivity.startActivity<StoreAddResultActivity>("_type" to "1")
                        this@StoreLoanUpdateInfoActivity.finish()
                    }
                    else -> {}
                }
            }
            else -> {
                // Re-enables the button disabled in onClick so the user can retry.
                _store_loan_add_commit.isClickable = true
                _hzkj_toast_error(this@StoreLoanUpdateInfoActivity, "申请失败，请联系管理")
            }
        }
    }

    /**
     * Reply from the site picker. A missing or wrongly typed extra gives null through as?, which
     * clears the choice but leaves the old name on screen, so the next type "2" submit fails its
     * site check.
     */
    private val _store_loan_add_area_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            this@StoreLoanUpdateInfoActivity._store_loan_add_area_model = intent?.getSerializableExtra("_store_add_type_area_model") as? StoreLoanAddAreaListModel.MsgModel.ObjModel

            when (_store_loan_add_area_model != null) {
                true -> {
                    _store_loan_add_area_name.text = _store_loan_add_area_model?.site_name.toString()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Reply from the approver picker, handled the same way; a null result keeps the old name shown
     * but makes the next submit fail its approver check.
     */
    private val _store_loan_add_person_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            this@StoreLoanUpdateInfoActivity._store_loan_add_person_model = intent?.getSerializableExtra("_store_add_type_person_model") as? StoreLoanAddPersonListModel.MsgModel.ObjModel

            when (_store_loan_add_person_model != null) {
                true -> {
                    _store_loan_add_audit_name.text = _store_loan_add_person_model?.user_name.toString()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Answer to the order load; a failed load changes nothing.
     */
    override fun _get_loan_add_info(_result: Boolean, _interface_name: String, _model: StoreLoanAddInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        when (_result) {
            true -> {
                when (_first_load) {
                    true -> {
                        _first_load = false

                        // An int_flag of "3" marks a site loan; every other value, null included,
                        // is treated as a person loan.
                        when (_model?.int_flag == "3") {
                            true -> {
                                _type_id = "2"
                                _store_loan_add_type_name.text = "场地"
                                _store_loan_add_area_rel.visibility = RelativeLayout.VISIBLE
                            }
                            else -> {
                                _type_id = "1"
                                _store_loan_add_type_name.text = "个人"
                                _store_loan_add_area_rel.visibility = RelativeLayout.GONE
                            }
                        }

                        // Models are rebuilt from the order's site and checker fields, so a submit
                        // made without picking anything resends the stored values.
                        this@StoreLoanUpdateInfoActivity._store_loan_add_area_model = StoreLoanAddAreaListModel.MsgModel.ObjModel()
                        _store_loan_add_area_model?.id = _model?.site_id
                        _store_loan_add_area_model?.site_name = _model?.site_name
                        _store_loan_add_area_name.text = _store_loan_add_area_model?.site_name.orEmpty()

                        this@StoreLoanUpdateInfoActivity._store_loan_add_person_model = StoreLoanAddPersonListModel.MsgModel.ObjModel()
                        _store_loan_add_person_model?.user_name = _model?.checker_name
                        _store_loan_add_person_model?.user_id = _model?.checker
                        _store_loan_add_audit_name.text = _store_loan_add_person_model?.user_name.orEmpty()

                        _store_loan_add_remark.setText(_model?.remark ?: "")
                    }
                    else -> {
                    }
                }

                // Runs on every successful load; the list is replaced rather than appended to, so
                // repeated loads do not duplicate goods.
                _shop_list_model.clear()
                _shop_list_model.addAll(_model?.goods_list ?: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>())

                // A new adapter is built on each load from the server's own list; _shop_list_model
                // is a separate list holding the same entries.
                _store_loan_add_buycart_recycler.adapter = StoreLoanAddListAdapter(_order_id ?: "", this@StoreLoanUpdateInfoActivity, _model?.goods_list ?: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>(), R.layout.item_store_buycart_list_layout)
            }
            else -> {
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds the delete action handled in onOptionsItemSelected.
        this@StoreLoanUpdateInfoActivity.menuInflater.inflate(R.menu.base_delete_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // Deletion runs only after the user confirms. The result goes to an inline
                // callback rather than this activity's _get_base_result, so it never starts the
                // submit flow.
                val dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认删除当前借用单?", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                    _presenter_store_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            when (_result) {
                                true -> {
                                    _hzkj_toast(this@StoreLoanUpdateInfoActivity, "删除成功")
                                    this@StoreLoanUpdateInfoActivity.sendBroadcast(Intent("_get_store_mine_loan_list"))
                                    this@StoreLoanUpdateInfoActivity.finish()
                                }
                                else -> {
                                    _hzkj_toast_error(this@StoreLoanUpdateInfoActivity, "删除失败")
                                }
                            }
                        }
                    })._delete_loan_info(_order_id)
                }, null)
                // Both dialog buttons are recoloured after the dialog has been created.
                DialogUtil.getIns(this)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))
            }
        }
        // Falls through to the superclass for every item, delete included.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a popup from the list: each id string must parse as an Int (null gives 0), and list
     * position sets the order, so "2" then "1" shows the site entry first.
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view: View) {
        val popupMenu: PopupMenu = PopupMenu(this, _view)
        val menu: Menu = popupMenu.menu

        for (k: Int in 0 until _menu_list.size) {
            menu.add(0, _menu_list[k]._menu_id?.toInt() ?: 0, k, _menu_list[k]._menu_name)
        }

        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                for (k: Int in 0 until _menu_list.size) {
                    // Maps the picked item back to the entry with the same parsed id; "1" hides
                    // the site row and any other id shows it, while a chosen site stays held.
                    when (item.itemId == _menu_list[k]._menu_id?.toInt()) {
                        true -> {
                            this@StoreLoanUpdateInfoActivity._type_id = _menu_list[k]._menu_id!!
                            _store_loan_add_type_name.text = _menu_list[k]._menu_name

                            when (_menu_list[k]._menu_id == "1") {
                                true -> {
                                    _store_loan_add_area_rel.visibility = RelativeLayout.GONE
                                }
                                else -> {
                                    _store_loan_add_area_rel.visibility = RelativeLayout.VISIBLE
                                }
                            }
                            break
                        }
                        else -> {}
                    }
                }

                return true
            }

        })

        popupMenu.show()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * Unregisters only when finish has not already done so; this path sends no goods-cart
     * broadcast.
     */
    override fun onDestroy() {
        when (_br_tag) {
            true -> {
                _br_tag = false

                BroadCastUtil.getIns(this@StoreLoanUpdateInfoActivity)._get_un_broadcast(_store_loan_add_area_br)
                BroadCastUtil.getIns(this@StoreLoanUpdateInfoActivity)._get_un_broadcast(_store_loan_add_person_br)
                BroadCastUtil.getIns(this@StoreLoanUpdateInfoActivity)._get_un_broadcast(_br_shop_loan_add_info)
            }
            else -> {
            }
        }

        super.onDestroy()
    }

    /**
     * Every finish, including after a submit or a delete, runs the cleanup first.
     */
    override fun finish() {
        _page_finish()

        super.finish()
    }

    /**
     * Unregisters the receivers and sends "_get_br_shop_buycart" only on the first pass, but hides
     * the keyboard on every call.
     */
    fun _page_finish() {
        when (_br_tag) {
            true -> {
                _br_tag = false

                BroadCastUtil.getIns(this@StoreLoanUpdateInfoActivity)._get_un_broadcast(_store_loan_add_area_br)
                BroadCastUtil.getIns(this@StoreLoanUpdateInfoActivity)._get_un_broadcast(_store_loan_add_person_br)
                BroadCastUtil.getIns(this@StoreLoanUpdateInfoActivity)._get_un_broadcast(_br_shop_loan_add_info)

                this@StoreLoanUpdateInfoActivity.sendBroadcast(Intent("_get_br_shop_buycart"))
            }
            else -> {
            }
        }

        KeyBoardUtil._close_key_board(this@StoreLoanUpdateInfoActivity, _store_loan_add_remark)
    }
}
