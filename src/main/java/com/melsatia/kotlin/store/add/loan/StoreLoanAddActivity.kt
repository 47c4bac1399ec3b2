/*
 * Screen for drafting and submitting a loan request against a server-side order, which is created
 * empty first when the intent carries no order id. onCreate registers broadcast receivers, and the
 * picker screens, the goods screen and other screens report back through them. The presenters
 * answer asynchronously through the view interfaces, which fill the goods list, the default
 * reviewer and the submit result. Submitting and saving share one update call that differs only in
 * _state. Every close path goes through the overridden finish, where the _finish flag decides
 * between closing at once and asking whether to save, and _page_finish unregisters the receivers.
 */
package com.melsatia.kotlin.store.add.loan

import android.annotation.SuppressLint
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
import com.melsatia.kotlin.store.add.shop.loan.StoreAddShopListActivity
import com.melsatia.kotlin.store.list.mineloan.StoreMineLoanListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_info
import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_person_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.util.HashMap

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class StoreLoanAddActivity : BaseActivity()
        , View.OnClickListener
        , ViewStoreLoanAddInfoInterface
        , ViewBaseResultInterface
        , ViewStoreLoanAddPersonListInterface {
    // Kept per instance, so the order id belongs to the order this screen was opened for. Each
    // onCreate sets it from the intent extra.
    var _order_id: String? = ""

    // When true, finish closes immediately. When false, it first shows the save dialog, so each
    // path that must close without asking sets this before calling finish.
    private var _finish = false
    // Selected site. It is required only when _type_id is "2", and it is set by the area receiver.
    private var _store_loan_add_area_model: StoreLoanAddAreaListModel.MsgModel.ObjModel? = null
    // Selected reviewer. The first person list entry marked default fills it, the person receiver
    // replaces it, and submit and save both require it.
    private var _store_loan_add_person_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null
    private val _activity_title = "申请借用"
    // Guards _page_finish so the receivers are unregistered at most once, even when several close
    // paths run.
    private var _br_tag = true
    // Loan type id from the popup menu: "1" hides the site row and "2" shows it. It starts as "1"
    // to match the label set in _init_view.
    private var _type_id: String = "1"
    // Broadcast action names handed to the picker screens, so their results come back to the
    // matching receivers below.
    private val _BR_AREA_NAME = "_store_loan_add_br_area"
    private val _BR_PERSON_NAME = "_store_loan_add_br_person"
    // Local copy of the order's goods, refreshed by _get_loan_add_info. Commit and save flatten it
    // into JSON.
    private var _shop_list_model = ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>()
    private var _state = "0"//0-保存 1-提交

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are registered before any presenter call, so a picker result or finish signal
        // can arrive at any point in this activity's life.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_AREA_NAME, _store_loan_add_area_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_PERSON_NAME, _store_loan_add_person_br)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_loan_add", _br_finish)

        _order_id = intent.getStringExtra("_param_result_id")

        // No order yet: create an empty loan order first, then load its info
        if (_order_id.isNullOrEmpty()) {
            // The -1 argument and the empty strings make a blank order of the current type. The
            // callback then either loads that order or closes the screen.
            _presenter_store_result(object : ViewBaseResultInterface {
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                    if (_result) {
                        // A missing id stays null, because toString() is called only on a
                        // non-null lookup.
                        _order_id = _other?.get("_param_result_id")?.toString()

                        // A successful create that returns no id is treated as a failure, because
                        // every later call needs _order_id.
                        if (_order_id.isNullOrEmpty()) {
                            _hzkj_toast_error(this@StoreLoanAddActivity, "借用单ID为空，请联系管理")
                            _finish = true
                            finish()
                        } else {
                            // onResume has usually already run with an empty id and skipped
                            // loading, so the info is loaded here once the id exists.
                            _presenter_store_loan_add_info(this@StoreLoanAddActivity)._get_store_loan_add_info(_order_id)
                        }
                    } else {
                        _hzkj_toast_error(this@StoreLoanAddActivity, "创建借用单失败，请联系管理")
                        _finish = true
                        finish()
                    }
                }
            })._insert_loan_info(_type_id, "", "", "", "-1", "")
        }

        // Another screen sends this action to make this screen reload the order's goods.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_loan_add_info", _br_shop_loan_add_info)

        _init_view()//初始化

        // Fetches reviewers of type lend_check, and the callback preselects the default one.
        _presenter_store_loan_add_person_list(this)._get_store_add_person_list("lend_check")//获取送审人员列表
    }

    override fun onResume() {
        super.onResume()

        // Reloads the goods each time the screen returns to the front, such as after the goods
        // list screen. It is skipped while the new order id is still pending.
        if (!_order_id.isNullOrEmpty()) {
            _presenter_store_loan_add_info(this)._get_store_loan_add_info(_order_id)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun _init_view() {
        _init_action(R.layout.activity_store_loan_add_layout_kt)

        val _title = findViewById<TextView>(R.id._action_title)
        _title.text = _activity_title

        val _recycler = findViewById<RecyclerView>(R.id._store_loan_add_buycart_recycler)
        _recycler.layoutManager = LinearLayoutManager(this)

        val _person_name = findViewById<TextView>(R.id._store_loan_add_person_name)
        _person_name?.text = get_user_name()

        val _type = findViewById<TextView>(R.id._store_loan_add_type_name)
        _type.text = "个人"

        // The site row starts hidden, matching the initial type "1".
        val _area_rel = findViewById<RelativeLayout>(R.id._store_loan_add_area_rel)
        _area_rel.visibility = View.GONE

        val _type_name = findViewById<TextView>(R.id._store_loan_add_type_name)

        _type_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(_v: View?) {
                // Each entry's first value becomes both the menu item id and the new _type_id when
                // that entry is chosen.
                val _menu_list = ArrayList<MenuListModel>()
                _menu_list.add(MenuListModel("2", "场地"))
                _menu_list.add(MenuListModel("1", "个人"))

                _load_menu(_menu_list, _type_name)
            }
        })
    }

    override fun _get_store_add_person_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result) {
            if (_model.size > 0) {
                (0.._model.size - 1).forEach {
                    if (_model[it].is_default == "1") {
                        _store_loan_add_person_model = _model[it]

                        val _audit_name = findViewById<TextView>(R.id._store_loan_add_audit_name)
                        _audit_name.text = _store_loan_add_person_model?.user_name.toString()

                        return
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(_v: View?) {
        when (_v?.id) {
            // The picker gets the action name to reply on and, when a site is already chosen, the
            // current selection.
            R.id._store_loan_add_area_rel -> {
                if (_store_loan_add_area_model != null) {
                    val _model = _store_loan_add_area_model
                    _model.let {
                        startActivity<StoreLoanAddAreaListActivity>("_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME, "_store_add_type_area_model" to _model)
                    }
                } else {
                    startActivity<StoreLoanAddAreaListActivity>("_GET_STORE_ADD_TYPE_AREA" to _BR_AREA_NAME)
                }
            }

            // Same pattern as the site picker, with the lend_check reviewer type added.
            R.id._store_loan_add_audit_rel -> {
                if (_store_loan_add_person_model != null) {
                    val _model = _store_loan_add_person_model
                    _model.let {
                        startActivity<StoreLoanAddPersonListActivity>("_check_type" to "lend_check", "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME, "_store_add_type_person_model" to _model)
                    }
                } else {
                    startActivity<StoreLoanAddPersonListActivity>("_check_type" to "lend_check", "_GET_STORE_ADD_TYPE_PERSON" to _BR_PERSON_NAME)
                }
            }

            R.id._store_loan_add_buycart_rel -> {
                // The goods screen works on the order by id, so it cannot open before the create
                // call has returned one.
                if (_order_id.isNullOrEmpty()) {
                    _hzkj_toast_error(this, "单号错误，请联系管理")
                    return
                }
                startActivity<StoreAddShopListActivity>("_param_order_id" to _order_id)
            }

            R.id._store_loan_add_commit -> {
                val _button = findViewById<Button>(R.id._store_loan_add_commit)
                // Disabling the button blocks repeated submits. Each validation failure and each
                // failed result turns it back on, and success closes the screen.
                _button.isClickable = false

                _state = "1"

                _commit_loan()
            }
        }
    }

    // Checks run in a fixed order: site when the type is "2", then reviewer, then at least one
    // goods entry. The first failure re-enables the button, shows a toast and returns without any
    // request.
    public fun _commit_loan() {
        if (_type_id == "2" && _store_loan_add_area_model == null) {
            val _button = findViewById<Button>(R.id._store_loan_add_commit)
            _button.isClickable = true
            _hzkj_toast_error(this, "请选择借用场地")
            return
        }

        if (_store_loan_add_person_model == null) {
            val _button = findViewById<Button>(R.id._store_loan_add_commit)
            _button.isClickable = true
            _hzkj_toast_error(this, "请选择向谁申请")
            return
        }

        if (_shop_list_model.size == 0) {
            val _button = findViewById<Button>(R.id._store_loan_add_commit)
            _button.isClickable = true
            _hzkj_toast_error(this, "请至少选择一件借用物品")
            return
        }

        // Each goods entry can hold several specs, and every spec becomes one {goods_id,
        // goods_cnt} object. For example, two goods with three specs in total give an array of
        // three objects.
        val _goods_list = JSONArray()
        (0.._shop_list_model.size - 1).forEach {
            _shop_list_model[it].spec_goods.forEach { _spec_model ->
                val _json_obj = JSONObject(mapOf("goods_id" to _spec_model.goods_id, "goods_cnt" to _spec_model.goods_cnt))
                _goods_list.put(_json_obj)
            }
        }

        val _store_remark = findViewById<EditText>(R.id._store_loan_add_remark)
        // The area id is passed from whatever site is selected, and the state is "1" here because
        // onClick set it before calling.
        _presenter_store_result(this)._update_loan_info(_order_id, _type_id, _store_loan_add_area_model?.id, _store_loan_add_person_model?.user_id, _store_remark.text.toString(), _state, _goods_list.toString())
    }

    // This handles results for this activity's own presenter calls. Only a successful submit
    // (state "1") opens the result screen and closes without the save prompt, and success with
    // state "0" does nothing here.
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            if (_state == "1") {
                startActivity<StoreAddResultActivity>("_type" to "1")

                _finish = true
                finish()
            }
        } else {
            val _button = findViewById<Button>(R.id._store_loan_add_commit)
            _button.isClickable = true
            _hzkj_toast_error(this, "申请失败，请联系管理")
        }
    }

    override fun _get_loan_add_info(_result: Boolean, _interface_name: String, _model: StoreLoanAddInfoModel.MsgModel.ObjModel?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result) {
            _shop_list_model.clear()
            // A missing model or goods list gives an empty list, which makes commit ask for at
            // least one goods entry.
            _shop_list_model.addAll(_model?.goods_list ?: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>())

            val _recycler = findViewById<RecyclerView>(R.id._store_loan_add_buycart_recycler)
            // The adapter gets the model's list, not _shop_list_model, so both hold the same
            // entries but are separate lists.
            _recycler.adapter = StoreLoanAddListAdapter(_order_id ?: "", this, _model?.goods_list
                    ?: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>(), R.layout.item_store_buycart_list_layout)
        }
    }

    override fun onCreateOptionsMenu(_menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_list_menu, _menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The list action opens the user's loan list and then falls through to the default
        // handling.
        if (item.itemId == R.id.action_list) {
            startActivity<StoreMineLoanListActivity>()
        }
        return super.onOptionsItemSelected(item)
    }

    // Builds a popup whose item ids are the entries' numeric ids, with 0 when an id is null,
    // ordered by list position. This lets a click be matched back to its entry by id.
    fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view: View) {
        val _popup_menu = PopupMenu(this, _view)
        val _menu = _popup_menu.menu

        (0.._menu_list.size - 1).forEach {
            _menu.add(0, _menu_list[it]._menu_id?.toInt() ?: 0, it, _menu_list[it]._menu_name)
        }

        _popup_menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(_item: MenuItem): Boolean {
                (0.._menu_list.size - 1).forEach {
                    // A click only changes the type, the label and the site row's visibility when
                    // its item id equals a non-null entry id. The popup always reports the click
                    // as handled.
                    if (_menu_list[it]._menu_id != null && _item.itemId == _menu_list[it]._menu_id!!.toInt()) {
                        _type_id = _menu_list[it]._menu_id!!

                        val _type_name = findViewById<TextView>(R.id._store_loan_add_type_name)
                        _type_name.text = _menu_list[it]._menu_name

                        // Type "1" hides the site row and any other type shows it. The selected
                        // site model is kept either way.
                        if (_menu_list[it]._menu_id == "1") {
                            val _area_rel = findViewById<RelativeLayout>(R.id._store_loan_add_area_rel)
                            _area_rel.visibility = View.GONE
                        } else {
                            val _area_rel = findViewById<RelativeLayout>(R.id._store_loan_add_area_rel)
                            _area_rel.visibility = View.VISIBLE
                        }

                        return@onMenuItemClick true
                    }
                }

                return true
            }
        })

        _popup_menu.show()
    }

    private val _br_shop_loan_add_info = object : BroadcastReceiver() {
        override fun onReceive(_p0: Context?, _p1: Intent?) {
            // Reloads the order's goods whenever another screen signals a change.
            _presenter_store_loan_add_info(this@StoreLoanAddActivity)._get_store_loan_add_info(_order_id)
        }
    }

    @SuppressLint("SetTextI18n")
    private val _store_loan_add_area_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // The safe cast gives null for a missing or mismatched extra. That clears the
            // selection while the label keeps its previous text.
            _store_loan_add_area_model = _intent?.getSerializableExtra("_store_add_type_area_model") as? StoreLoanAddAreaListModel.MsgModel.ObjModel

            if (_store_loan_add_area_model != null) {
                val _name = findViewById<TextView>(R.id._store_loan_add_area_name)
                _name.text = _store_loan_add_area_model?.site_name.toString()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private val _store_loan_add_person_br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // Same handling as the site receiver, so a bad extra clears the reviewer and makes
            // commit ask for one again.
            _store_loan_add_person_model = _intent?.getSerializableExtra("_store_add_type_person_model") as? StoreLoanAddPersonListModel.MsgModel.ObjModel

            if (_store_loan_add_person_model != null) {
                val _name = findViewById<TextView>(R.id._store_loan_add_audit_name)
                _name.text = _store_loan_add_person_model?.user_name.toString()
            }
        }
    }

    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(_p0: Context?, _p1: Intent?) {
            // Lets another screen close this one without showing the save prompt.
            _finish = true

            finish()
        }
    }

    // Unless _finish is set, closing asks whether to save. Saving runs looser checks than submit
    // and stores the order with state "0". Declining closes without saving, and a dialog error
    // also closes directly.
    override fun finish() {
        if (_finish) {
            _page_finish()

            super.finish()
            return
        }

        try {
            val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "是否保存当前信息？", "保存", "不保存", DialogInterface.OnClickListener { _dialog, _which ->
                var _flag = true
                // These checks do not stop at the first failure, so several toasts can show at
                // once. Any failure keeps the screen open.
                if (_type_id == "2" && _store_loan_add_area_model == null) {
                    _hzkj_toast_error(this, "请选择借用场地")
                    _flag = false
                }

                if (_store_loan_add_person_model == null) {
                    _hzkj_toast_error(this, "请选择审核人")
                    _flag = false
                }

                if (_shop_list_model.size == 0) {
                    _hzkj_toast_error(this, "请至少选择一件借用物品")
                    _flag = false
                }

                if (_flag) {
                    val _goods_list = JSONArray()
                    (0.._shop_list_model.size - 1).forEach {
                        _shop_list_model[it].spec_goods.forEach { _spec_model ->
                            val _json_obj = JSONObject(mapOf("goods_id" to _spec_model.goods_id, "goods_cnt" to _spec_model.goods_cnt))
                            _goods_list.put(_json_obj)
                        }
                    }

                    _state = "0"
                    val _store_remark = findViewById<EditText>(R.id._store_loan_add_remark)
                    // The order is saved as a draft and the screen closes right away, without
                    // waiting for the result callback.
                    _presenter_store_result(this)._update_loan_info(_order_id, _type_id, _store_loan_add_area_model?.id, _store_loan_add_person_model?.user_id, _store_remark.text.toString(), _state, _goods_list.toString())

                    _page_finish()

                    super.finish()
                }
            }, DialogInterface.OnClickListener { _dialog, _which ->
                _page_finish()

                super.finish()
            })
            // The button colors are set after the dialog is built. An exception from the dialog
            // helper goes to the catch block, which closes the screen.
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        } catch (exception: Exception) {
            _page_finish()

            super.finish()
        }
    }

    // Runs on every close path before super.finish. The first call unregisters all four receivers
    // and sends _get_br_shop_buycart. Every call hides the keyboard for the remark field.
    fun _page_finish() {
        if (_br_tag) {
            _br_tag = false

            BroadCastUtil.getIns(this)._get_un_broadcast(_store_loan_add_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_store_loan_add_person_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_loan_add_info)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)

            sendBroadcast(Intent("_get_br_shop_buycart"))
        }

        val _store_remark = findViewById<EditText>(R.id._store_loan_add_remark)
        KeyBoardUtil._close_key_board(this, _store_remark)
    }

    // No permissions are requested, so the permission hooks are empty.
    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
