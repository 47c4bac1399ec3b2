/*
 * Shows the shopping cart screen: the goods list lives in StoreBuyCartListFragment, and this
 * activity adds a select-all switch, recipient and loan buttons and a delete menu item. Every
 * action first turns the checked spec items into a comma-separated id string with
 * _get_select_goods_ids, then passes it to a presenter from _presenter_store_result. On success,
 * the recipient and loan flows open the next screen with the returned id, and delete resets
 * select-all and reloads the fragment. Two receivers are registered in onCreate: one reloads the
 * list and one closes the screen. Whichever of finish() and onDestroy() runs first unregisters
 * them.
 */
package com.melsatia.kotlin.store.list.buycart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddActivity
import com.melsatia.kotlin.store.add.recipient.StoreRecipientAddActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import java.util.HashMap
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class StoreBuyCartListActivity : BaseActivity() {


    /**
     * Set to false on the first finish() or onDestroy() so the receivers are unregistered only
     * once, even if finish() runs again.
     */
    private var _br_tag = true

    /**
     * Closes the screen when "_finish_store_buycart" arrives; the finish() override below then
     * unregisters both receivers.
     */
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            finish()
        }
    }

    /**
     * Both permission overrides are empty, so no permission is requested and the returned list has
     * no entries.
     */
    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * Tracks the select-all icon. Only the select layout toggles it and only a successful delete
     * clears it; per-row taps in the list never change it.
     */
    private var _all_select = false
    /**
     * Set in _init_view; the later null checks skip work if a broadcast or click arrives before
     * the fragment is found.
     */
    private var _store_buycart_list_fragment_model: StoreBuyCartListFragment? = null

    /**
     * Reloads the fragment's cart data on "_get_br_shop_buycart", and does nothing while the
     * fragment reference is still null.
     */
    private val _br_shop_buycart = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            if (_store_buycart_list_fragment_model != null)
                _store_buycart_list_fragment_model!!._get_refresh_data()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These receivers are unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_shop_buycart", _br_shop_buycart)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_buycart", _br_finish)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_store_buycart_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "我的购物车"
        // The cast targets a non-null type, so the layout must contain this fragment id with this
        // class, or the cast throws.
        _store_buycart_list_fragment_model =
                supportFragmentManager.findFragmentById(R.id._store_buycart_list_fragment) as StoreBuyCartListFragment
        _store_buycart_list_fragment_model!!._get_refresh_data()
        findViewById<RelativeLayout>(R.id._store_buycart_list_select_layout)?.setOnClickListener {
            // Example: from false, the tap shows the selected icon, sets the flag to true and
            // passes true to the fragment; the next tap reverses both.
            if (!_all_select) {
                findViewById<ImageView>(R.id._store_buycart_list_select)?.setImageResource(R.mipmap.store_buycart_select_icon)
                _all_select = true
            } else {
                findViewById<ImageView>(R.id._store_buycart_list_select)?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
                _all_select = false
            }
            if (_store_buycart_list_fragment_model != null) {
                _store_buycart_list_fragment_model!!._get_refresh_select_data(_all_select)
            }
        }
        // Null from _get_select_goods_ids (no fragment) is treated as an empty string, so it ends
        // in the error toast rather than a request.
        findViewById<TextView>(R.id._store_buycart_list_to_recipients).setOnClickListener {
            var _goods_ids = _get_select_goods_ids()
            if (_goods_ids == null) {
                _goods_ids = ""
            }
            // A non-empty value such as "12,20" is sent as one request for all the checked spec
            // items.
            if (_goods_ids.length > 0) {
                _presenter_store_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                        if (_result) {
                            // On a failed result nothing is shown. If "_param_result_id" is
                            // missing, the next screen receives no id.
                            startActivity<StoreRecipientAddActivity>(
                                    "_param_result_id" to _other?.get("_param_result_id")?.toString())
                        }
                    }
                })._insert_buycart_shop_to_recipient(_goods_ids)
            } else {
                _hzkj_toast_error(this, "请至少选择一个物品领用")
            }
        }
        // Same flow as the recipient button, but it calls the loan presenter method and opens
        // StoreLoanAddActivity.
        findViewById<TextView>(R.id._store_buycart_list_to_loan).setOnClickListener {
            var _goods_ids = _get_select_goods_ids()
            if (_goods_ids == null) {
                _goods_ids = ""
            }
            if (_goods_ids!!.length > 0) {
                _presenter_store_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                        if (_result) {
                            // Passes the returned id the same way as the recipient flow, including
                            // null when the key is absent.
                            startActivity<StoreLoanAddActivity>(
                                    "_param_result_id" to _other?.get("_param_result_id")?.toString())
                        }
                    }
                })._insert_buycart_shop_to_loan(_goods_ids)
            } else {
                _hzkj_toast_error(this, "请至少选择一个物品借用")
            }
        }
    }

    /**
     * Adds the menu holding action_delete, which onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.base_delete_menu, menu)
        return true
    }

    /**
     * Walks each goods model and then each of its spec_goods, appending the goods_id of every
     * selected spec plus a comma, and skips null entries. Example: specs 12 (selected), 15 (not)
     * and 20 (selected) give "12,20," and then "12,20". The result is "" when the list is null or
     * nothing is selected, and null only when the fragment is null.
     */
    fun _get_select_goods_ids(): String? {
        if (_store_buycart_list_fragment_model != null) {
            val _list_size =
                    if (_store_buycart_list_fragment_model!!._param_model_list != null)
                        _store_buycart_list_fragment_model!!._param_model_list!!.size
                    else 0
            var _list_ids = ""
            for (i in 0 until _list_size) {
                val _model = _store_buycart_list_fragment_model!!._param_model_list.get(i)
                if (_model != null) {
                    val _model_size = if (_model.spec_goods != null) _model.spec_goods!!.size else 0
                    for (j in 0 until _model_size) {
                        val _spec_model = _model.spec_goods.get(j)
                        if (_spec_model != null) {
                            if (_spec_model.select) {
                                _list_ids +=
                                        "${_spec_model.goods_id},"
                            }
                        }
                    }
                }
            }
            // The length check keeps substring from being called with an end of -1 on an empty
            // string.
            if (_list_ids.length > 0)
                _list_ids = _list_ids.substring(0, _list_ids.length - 1)
            return _list_ids
        } else return null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            // The ids are read when the confirm button is pressed, not when the menu item is
            // tapped, so the selection at that moment is what gets deleted. The cancel button has
            // no listener.
            val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn(
                    "提示",
                    "确认删除选中物品吗？",
                    "确定",
                    "取消",
                    DialogInterface.OnClickListener { _, _ ->
                        var _goods_ids = _get_select_goods_ids()
                        if (_goods_ids == null) {
                            _goods_ids = ""
                        }
                        if (_goods_ids.length > 0) {
                            _presenter_store_result(object : ViewBaseResultInterface {
                                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                                    if (_result) {
                                        // After a delete the select-all icon and flag return to
                                        // unselected, and the list is reloaded so the removed
                                        // items disappear.
                                        findViewById<ImageView>(R.id._store_buycart_list_select)?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
                                        _all_select = false
                                        if (_store_buycart_list_fragment_model != null)
                                            _store_buycart_list_fragment_model!!._get_refresh_data()
                                        _hzkj_toast(this@StoreBuyCartListActivity, "删除成功")
                                    } else {
                                        _hzkj_toast_error(this@StoreBuyCartListActivity, "删除失败，请联系管理")
                                    }
                                }
                            })._delete_shop_to_buycart_info(_goods_ids)
                        } else {
                            _hzkj_toast_error(this, "请至少选择一个物品删除")
                        }
                    },
                    null)
            // The colour change is applied to the buttons of the dialog just built, for both the
            // positive and the negative button.
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog)
                    .setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog)
                    .setTextColor(Color.parseColor("#148f70"))
        }
        // The delete item still falls through to the superclass, and its return value is what this
        // method returns.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shares the _br_tag guard with onDestroy, so the receivers are unregistered once even when
     * both run.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_buycart)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_shop_buycart)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }
}
