/*
 * Runs a form for requesting items as a recipient order. It makes sure an order id exists, loads
 * that order's goods and a default approver, and lets the user pick a type, site and approver
 * before submitting or saving. The id comes from the intent or is created through
 * _insert_recipient_info; once set, the goods are fetched on every onResume and whenever the
 * "_get_br_shop_recipient_add_info" broadcast arrives. Picker screens return their choices through
 * the local broadcasts named in _BR_AREA_NAME and _BR_PERSON_NAME. Submit and save both call
 * _update_recipient_info with _state "1" or "0", and every exit goes through the overridden
 * finish, which offers to save unless _finish is set.
 */
package com.melsatia.kotlin.store.add.recipient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.add.area.StoreLoanAddAreaListActivity
import com.melsatia.kotlin.store.add.person.StoreLoanAddPersonListActivity
import com.melsatia.kotlin.store.add.shop.recipient.StoreRecipientAddShopListActivity
import com.melsatia.kotlin.store.list.minerecipient.StoreMineRecipientListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_person_list
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.io.Serializable

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * The activity is its own listener for clicks, order-info replies, save/submit results and
 * approver-list replies. Each presenter call passes this, so the replies arrive in the overrides
 * below.
 */
class StoreRecipientAddActivity : BaseActivity(), View.OnClickListener,
    ViewStoreLoanAddInfoInterface, ViewBaseResultInterface, ViewStoreLoanAddPersonListInterface {

    /**
     * Kept per instance, this id belongs to the order this page was opened for, so the receiver
     * and onResume read this page's own id.
     */
    var _order_id: String? = ""

    /**
     * When true, finish() closes at once without the save prompt. It is set by order-creation
     * failure, a successful submit and the finish broadcast.
     */
    private var _finish = false
    /**
     * Selected site, filled by the area broadcast receiver. It is checked only when _type_id is
     * "2".
     */
    private var _store_recipient_add_area_model: StoreLoanAddAreaListModel.MsgModel.ObjModel? =
        null
    /**
     * Selected approver, taken from the default in the person list or from the picker broadcast.
     * Submit and save both refuse to go on while it is null.
     */
    private var _store_recipient_add_person_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? =
        null
    private val _activity_title: String = "申请领用"
    /**
     * Guards _page_finish so the four receivers are unregistered at most once, even when several
     * close paths run.
     */
    private var _br_tag: Boolean = true
    /**
     * Request type. "1" hides the site row and "2" shows it, matching the menu ids offered in
     * _init_view.
     */
    private var _type_id: String = "1"
    /**
     * Action names handed to the picker screens so they can broadcast their selection back to the
     * receivers registered in onCreate.
     */
    private val _BR_AREA_NAME: String = "_store_recipient_add_br_area"
    private val _BR_PERSON_NAME: String = "_store_recipient_add_br_person"
    /**
     * Copy of the order's goods loaded in _get_loan_add_info. Its size gates submit and save, and
     * its nested spec_goods supply the JSON payload.
     */
    private var _shop_list_model: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel> =
        ArrayList()
    /**
     * "1" for submit and "0" for save. _get_base_result reads it to decide whether a successful
     * result leaves the page.
     */
    private var _state: String = "0"

    /**
     * Reloads the order's goods when another screen signals a change, using whatever _order_id
     * holds at that moment.
     */
    private val _br_shop_recipient_add_info: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_store_loan_add_info(this@StoreRecipientAddActivity)._get_store_recipient_add_info(
                _order_id
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receivers registered here stay active until _page_finish removes them.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_AREA_NAME, _store_recipient_add_area_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_PERSON_NAME, _store_recipient_add_person_br)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_recipient_add", _br_finish)
        // A missing extra gives null, which the check below treats the same as empty.
        _order_id = intent.getStringExtra("_param_result_id")
        // No order id passed in: create a new recipient order first
        if (_order_id.isNullOrEmpty()) {
            // A separate listener handles the creation reply, so it never runs the activity's own
            // _get_base_result. On success with "_param_result_id" in _other, it stores the id and
            // loads the goods. A missing id or a failed call sets _finish and closes the page
            // without the save dialog.
            _presenter_store_result(object :
                ViewBaseResultInterface {
                override fun _get_base_result(
                    _result: Boolean,
                    _interface_name: String,
                    _message: String?,
                    _other: HashMap<String, Any>?
                ) {
                    if (_result) {
                        _order_id = _other?.get("_param_result_id")?.toString()
                        if (_order_id.isNullOrEmpty()) {
                            _hzkj_toast_error(
                                this@StoreRecipientAddActivity,
                                "领用单ID为空，请联系管理"
                            )
                            _finish = true
                            finish()
                        } else {
                            _presenter_store_loan_add_info(this@StoreRecipientAddActivity)._get_store_recipient_add_info(
                                _order_id
                            )
                        }
                    } else {
                        _hzkj_toast_error(this@StoreRecipientAddActivity, "创建领用单失败，请联系管理")
                        _finish = true
                        finish()
                    }
                }
            })._insert_recipient_info(_type_id, "", "", "", "-1", "")
        }
        BroadCastUtil.getIns(this)
            ._get_broadcast("_get_br_shop_recipient_add_info", _br_shop_recipient_add_info)

        _init_view()

        // Requests approvers for "pick_check". The reply pre-selects the default in
        // _get_store_add_person_list.
        _presenter_store_loan_add_person_list(this)._get_store_add_person_list("pick_check")
    }

    override fun onResume() {
        super.onResume()

        // Skipped while the order is still being created, because the creation callback loads the
        // goods itself once the id arrives.
        if (!_order_id.isNullOrEmpty()) {
            _presenter_store_loan_add_info(this)._get_store_recipient_add_info(_order_id)
        }
    }

    /**
     * The page starts as type "1" with the site row hidden and the signed-in user's name shown.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_store_recipient_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<TextView>(R.id._store_recipient_add_person_name)?.text = get_user_name()
        findViewById<TextView>(R.id._store_recipient_add_type_name).text = "个人"
        findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility = View.GONE

        // Offers types "2" and "1"; _load_menu applies the choice and toggles the site row.
        findViewById<TextView>(R.id._store_recipient_add_type_name).setOnClickListener {
            _load_menu(
                arrayListOf<MenuListModel>(
                    MenuListModel("2", "场地"),
                    MenuListModel("1", "个人")
                ), findViewById<TextView>(R.id._store_recipient_add_type_name)
            )
        }
    }

    override fun _get_store_add_person_list(
        _result: Boolean,
        _interface_name: String,
        _model: java.util.ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: java.util.HashMap<String, Any>?
    ) {
        // Takes the first entry whose is_default is "1". If none is marked, the approver stays
        // null and must be picked by hand.
        if (_result && _model.size > 0) {
            for (x in 0 until _model.size) {
                if (_model[x].is_default == "1") {
                    _store_recipient_add_person_model = _model[x]
                    findViewById<TextView>(R.id._store_recipient_add_audit_name).text =
                        _store_recipient_add_person_model?.user_name.toString()
                    break
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The goods picker needs an order id, so it is blocked until order creation has
            // succeeded.
            R.id._store_recipient_add_buycart_rel -> {
                if (_order_id.isNullOrEmpty()) {
                    _hzkj_toast_error(this, "单号错误，请联系管理")
                } else {
                    startActivity<StoreRecipientAddShopListActivity>("_param_order_id" to _order_id)
                }
            }
            R.id._store_recipient_add_audit_rel -> {
                // Any current choice is passed along with the picker request, and the picker
                // answers on _BR_PERSON_NAME.
                if (_store_recipient_add_person_model == null) {
                    startActivity<StoreLoanAddPersonListActivity>(
                        "_check_type" to "pick_check",
                        "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME
                    )
                } else {
                    startActivity<StoreLoanAddPersonListActivity>(
                        "_check_type" to "pick_check",
                        "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME,
                        "_store_add_type_person_model" to _store_recipient_add_person_model as Serializable
                    )
                }
            }
            R.id._store_recipient_add_area_rel -> {
                // Same pattern as the approver picker; the answer comes back on _BR_AREA_NAME.
                if (_store_recipient_add_area_model == null) {
                    startActivity<StoreLoanAddAreaListActivity>(
                        "_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME
                    )
                } else {
                    startActivity<StoreLoanAddAreaListActivity>(
                        "_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME,
                        "_store_add_type_area_model" to _store_recipient_add_area_model as Serializable
                    )
                }
            }
            // The button is made unclickable to stop repeat submits. _commit_recipient or a failed
            // result turns it back on.
            R.id._store_recipient_add_commit -> {
                findViewById<Button>(R.id._store_recipient_add_commit).isClickable = false
                _state = "1"
                _commit_recipient()
            }
        }
    }

    /**
     * Checks run in this order: site (only for type "2"), then approver, then at least one goods
     * entry. Each failure re-enables the button and shows a single error.
     */
    fun _commit_recipient() {
        if (_type_id == "2" && _store_recipient_add_area_model == null) {
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
            _hzkj_toast_error(this, "请选择领用场地")
        } else if (_store_recipient_add_person_model == null) {
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
            _hzkj_toast_error(this, "请选择向谁申请")
        } else if (_shop_list_model.size == 0) {
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
            _hzkj_toast_error(this, "请至少选择一件领用物品")
        } else {
            // Flattens every spec_goods entry of every goods item into one array of
            // goods_id/goods_cnt objects. For example, two goods with 2 and 1 specs produce 3
            // objects.
            var _jarr = JSONArray().apply {
                _shop_list_model.forEach {
                    it.spec_goods.forEach {
                        put(
                            JSONObject(
                                mapOf(
                                    "goods_id" to it.goods_id,
                                    "goods_cnt" to it.goods_cnt
                                )
                            )
                        )
                    }
                }
            }
            // The site id is null when no site was chosen. The reply comes back to
            // _get_base_result.
            _presenter_store_result(this)._update_recipient_info(
                _order_id,
                _type_id,
                _store_recipient_add_area_model?.id,
                _store_recipient_add_person_model?.user_id,
                findViewById<EditText>(R.id._store_recipient_add_remark).text.toString(),
                _state,
                _jarr.toString()
            )
        }
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        if (_result) {
            // Only a submit ("1") leaves the page; a successful save ("0") does nothing here.
            if (_state == "1") {
                startActivity<StoreAddResultActivity>("_type" to "2")
                _finish = true
                finish()
            }
        } else {
            // Any failure, whether save or submit, re-enables the button and shows the error.
            findViewById<Button>(R.id._store_recipient_add_commit).isClickable = true
            _hzkj_toast_error(this, "申请失败，请联系管理")
        }
    }

    override fun _get_loan_add_info(
        _result: Boolean,
        _interface_name: String,
        _model: StoreLoanAddInfoModel.MsgModel.ObjModel?,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if (_result) {
            // Cleared and refilled so it matches the latest reply; a null model or goods list
            // leaves it empty.
            _shop_list_model.clear()
            _shop_list_model.addAll(_model?.goods_list ?: ArrayList())

            // A new adapter is built for each reply, given the order id and the model's own goods
            // list.
            findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler).adapter =
                StoreRecipientAddListAdapter(
                    _order_id ?: "",
                    this,
                    _model?.goods_list ?: ArrayList(),
                    R.layout.item_store_buycart_list_layout
                )
        }
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the user's recipient list, then still passes the item on to the base class.
        if (item.itemId == R.id.action_list) {
            startActivity<StoreMineRecipientListActivity>()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Each menu item's id is its numeric _menu_id (0 if null), so the click handler can match the
     * item back to its entry. For example, choosing id 2 sets _type_id to "2", shows its name and
     * makes the site row visible.
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view: View) {
        var _popupMenu = PopupMenu(this, _view)
        var _menu = _popupMenu.menu
        for (i in 0 until _menu_list.size) {
            _menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }
        _popupMenu.setOnMenuItemClickListener {
            for (i in 0 until _menu_list.size) {
                if (it.itemId == _menu_list[i]._menu_id?.toInt()) {
                    _type_id = _menu_list[i]._menu_id
                    findViewById<TextView>(R.id._store_recipient_add_type_name).text =
                        _menu_list[i]._menu_name
                    if (_menu_list[i]._menu_id == "1") {
                        findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility =
                            View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id._store_recipient_add_area_rel).visibility =
                            View.VISIBLE
                    }
                    break
                }
            }
            return@setOnMenuItemClickListener true
        }
        _popupMenu.show()
    }

    /**
     * Stores the site sent back by the area picker. A missing or mismatched extra sets the
     * selection to null but leaves the displayed name unchanged.
     */
    private val _store_recipient_add_area_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _store_recipient_add_area_model =
                intent?.getSerializableExtra("_store_add_type_area_model") as? StoreLoanAddAreaListModel.MsgModel.ObjModel
            if (_store_recipient_add_area_model != null) {
                findViewById<TextView>(R.id._store_recipient_add_area_name).text =
                    _store_recipient_add_area_model?.site_name.toString()
            }
        }
    }
    /**
     * Same handling for the approver sent back by the person picker.
     */
    private val _store_recipient_add_person_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _store_recipient_add_person_model =
                intent?.getSerializableExtra("_store_add_type_person_model") as? StoreLoanAddPersonListModel.MsgModel.ObjModel
            if (_store_recipient_add_person_model != null) {
                findViewById<TextView>(R.id._store_recipient_add_audit_name).text =
                    _store_recipient_add_person_model?.user_name.toString()
            }
        }
    }
    /**
     * Lets other screens close this page without the save prompt.
     */
    private val _br_finish: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _finish = true
            finish()
        }
    }

    /**
     * Unless _finish is set, leaving asks whether to save. Save repeats the submit checks, sends
     * the order with _state "0" and closes right away without waiting for the reply; failed checks
     * keep the page open. Don't save closes directly, and any exception while building the dialog
     * also closes the page.
     */
    override fun finish() {
        if (_finish) {
            _page_finish()
            super.finish()
        } else {
            try {
                val _dialot = DialogUtil.getIns(this)._get_dialog_two_btn(
                    "提示",
                    "是否保存当前信息？", "保存", "不保存",
                    DialogInterface.OnClickListener { dialog, which ->
                        var _tag = true

                        if (_type_id == "2" && _store_recipient_add_area_model == null) {
                            _hzkj_toast_error(this, "请选择领用场地")
                            _tag = false
                        }
                        if (_store_recipient_add_person_model == null) {
                            _hzkj_toast_error(this, "请选择审核人")
                            _tag = false
                        }
                        if (_shop_list_model.size == 0) {
                            _hzkj_toast_error(this, "请至少选择一件领用物品")
                            _tag = false
                        }
                        if (_tag) {
                            var _jarr = JSONArray().apply {
                                _shop_list_model.forEach {
                                    it.spec_goods.forEach {
                                        put(
                                            JSONObject(
                                                mapOf(
                                                    "goods_id" to it.goods_id,
                                                    "goods_cnt" to it.goods_cnt
                                                )
                                            )
                                        )
                                    }
                                }
                            }
                            // Marks this as a save, so the activity's _get_base_result will not
                            // open the result page on success.
                            _state = "0"
                            _presenter_store_result(this)._update_recipient_info(
                                _order_id,
                                _type_id,
                                _store_recipient_add_area_model?.id,
                                _store_recipient_add_person_model?.user_id,
                                findViewById<EditText>(R.id._store_recipient_add_remark).text.toString(),
                                _state,
                                _jarr.toString()
                            )

                            // super.finish is called directly so this override does not show the
                            // prompt again.
                            _page_finish()
                            super.finish()
                        }
                    },
                    DialogInterface.OnClickListener { dialog, which ->
                        _page_finish()
                        super.finish()
                    })
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialot)
                    .setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialot)
                    .setTextColor(Color.parseColor("#148f70"))
            } catch (ex: Exception) {
                _page_finish()
                super.finish()
            }
        }
    }

    /**
     * Unregisters the receivers and sends "_get_br_shop_buycart" only on the first call; the
     * keyboard is closed on every call.
     */
    fun _page_finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_recipient_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_recipient_add_info)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            sendBroadcast(Intent("_get_br_shop_buycart"))
        }
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._store_recipient_add_remark))
    }
}
