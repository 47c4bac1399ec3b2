/*
 * Shows four fixed advice entries and forwards the user to a branch list or an org advice list,
 * depending on the _is_group_branch extra. onCreate registers two broadcast receivers: one closes
 * the screen, the other stores a posted _content string. finish and onDestroy share the _br_tag
 * flag, so whichever runs first unregisters both receivers and the other skips that step. Row taps
 * are handled by ReadtapeIndexAdviceListAdapter; the button resets the selection and opens the
 * same targets without a chosen entry.
 */
package com.melsatia.kotlin.readtape.advice.index

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.readtape.advice.org.ReadtapeOrgAdviceListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.menu.MenuListModel

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class ReadtapeIndexAdviceListActivity : BaseActivity(), View.OnClickListener {
    /**
     * True opens BranchListActivity, false opens ReadtapeOrgAdviceListActivity; read from the
     * intent with false as default.
     */
    private var _is_group_branch = false
    private val _activity_title = "选择标准意见"
    private val _list_model = ArrayList<MenuListModel>()
    /**
     * Taken from the _GET_READTAPE_TYPE_ADVICE extra, may be null, and handed to each adapter
     * instance.
     */
    private var _br_name: String? = ""
    /**
     * True while both receivers are still registered.
     */
    private var _br_tag = true
    /**
     * Last value received through _br_content; stays empty until such a broadcast arrives, and an
     * intent without the extra resets it to empty.
     */
    private var _content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both receivers are registered here and released only through finish or onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("_finish_readtape_advice_index", _br)
        BroadCastUtil.getIns(this)._get_broadcast("_get_readtape_index_advice_content", _br_content)
        _init_bundle()
        _init_view()
    }

    override fun _set_user_permission(): Array<String?> {
        // An empty array, so no runtime permissions are requested.
        return arrayOfNulls(0)
    }

    override fun _get_user_permission() {}

    /**
     * Any intent on _finish_readtape_advice_index closes this screen, and finish also unregisters
     * the receivers.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    private fun _init_bundle() {
        _br_name = intent.getStringExtra("_GET_READTAPE_TYPE_ADVICE")
        _is_group_branch = intent.getBooleanExtra("_is_group_branch", false)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_readtape_advice_index_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
        // Clearing first keeps the list at four entries, ids 1 to 4 in that order, even if this
        // runs again.
        _list_model.clear()
        _list_model.add(0, MenuListModel("1", "请"))
        _list_model.add(1, MenuListModel("2", "有请"))
        _list_model.add(2, MenuListModel("3", "拟请"))
        _list_model.add(3, MenuListModel("4", "转请"))
        // _param_type is read from the intent each time and may be null; the adapter passes it on
        // with an empty-string fallback only on the branch path.
        findViewById<RecyclerView>(R.id._department_list_recycle).adapter = ReadtapeIndexAdviceListAdapter(_is_group_branch, intent.getStringExtra("_param_type"),
                _br_name, this, _list_model, R.layout.item_department_list_kt)
    }

    override fun onClick(_view: View?) {
        when (_view) {
            // For Views, when compares with equals, which is identity, so only the button with
            // this id matches and other clicks do nothing.
            findViewById<Button>(R.id._readtape_type_advice_index_btn) -> {
                // Clearing every flag and installing a fresh adapter redraws the list with no row
                // marked, since binding reads _menu_select.
                for (model in _list_model) model._menu_select = false
                findViewById<RecyclerView>(R.id._department_list_recycle).adapter = ReadtapeIndexAdviceListAdapter(_is_group_branch, intent.getStringExtra("_param_type"),
                        _br_name, this, _list_model, R.layout.item_department_list_kt)
                if (_is_group_branch) {
                    // Same extras the adapter sends on a row tap, except that _model is empty
                    // because no entry was chosen.
                    startActivity<BranchListActivity>("_param_map" to hashMapOf(
                            "_code" to "official_documents",
                            "_child_code" to "_advice",
                            "_select" to "false",
                            "_model" to "",
                            "_param_type" to (intent.getStringExtra("_param_type") ?: "")
                    ))
                } else if (!_is_group_branch) {
                    // An empty _advice_index means no entry was picked; _param_type goes through
                    // as read, possibly null.
                    startActivity<ReadtapeOrgAdviceListActivity>("_advice_index" to "",
                            "_param_type" to intent.getStringExtra("_param_type"))
                }
            }
        }
    }

    override fun finish() {
        // Unregister the receivers only once
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_content)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Same guard as in finish: if finish already unregistered the receivers, this block is
        // skipped.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_content)
        }
        super.onDestroy()
    }

    private val _br_content = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra leaves _content as an empty string rather than
            // null.
            _content = intent?.getStringExtra("_content") ?: ""
        }
    }
}
