/*
 * Shows one repair application and offers deleting or editing it from the menu. The id in the
 * "_maintain_info_id" extra goes, with "_maintain_inst_id", to the embedded MaintainInfoFragment.
 * The same id loads the details through _presenter_purchase_info, and the result returns in
 * _get_purchase_info, which stores the model and updates the menu. Delete asks for confirmation,
 * then calls _delete_purchase_info, whose result arrives in _get_base_result. Edit copies the
 * loaded fields into extras for MaintainUpdateActivity. A "_refresh_maintain_info" broadcast
 * reloads both the details and the fragment.
 */
package com.melsatia.kotlin.maintain.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.maintain.update.MaintainUpdateActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_purchase_info
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel.MsgModel.ObjModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseInfoInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/*
 *
 * 维修申请单
 *
 * */
class MaintainInfoActivity : BaseActivity(), ViewPurchaseInfoInterface, ViewBaseResultInterface {
    /*
     *
     * 页面名称
     *
     * */
    private val _activity_title = "维修申请单"
    /*
     *
     * 维修申请单详情Fragment
     *
     * */
    private var _maintain_info_fragment_model: MaintainInfoFragment? = null
    /*
     *
     * 维修申请单数据模型
     *
     * */
    private var _maintain_info_model: ObjModel? = null

    /*
     *
     * Menu菜单
     *
     * */
    private var _menu: Menu? = null
    /*
     *
     * 广播标识
     *
     * */
    private var _br_tag: Boolean = true

    /*
     *
     * 弹框
     *
     * */
    private var _dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()

        // _br_tag starts true because this registration is unconditional; it runs after
        // _init_view, so the first load is started before the receiver exists.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_maintain_info", _br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_maintain_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // Looked up in the layout that was just set, so this must come after _init_action.
        _maintain_info_fragment_model =
            supportFragmentManager.findFragmentById(R.id._maintain_info_fragment) as MaintainInfoFragment
        // A missing extra becomes 0 for either id.
        _maintain_info_fragment_model?._set_param_id(
            intent.getIntExtra("_maintain_info_id", 0),
            intent.getIntExtra("_maintain_inst_id", 0)
        )

        // This activity implements ViewPurchaseInfoInterface, so the result is delivered to
        // _get_purchase_info below.
        _presenter_purchase_info(this)._get_purchase_info(intent.getIntExtra("_maintain_info_id", 0))

    }

    override fun _get_purchase_info(
        _result: Boolean,
        _interface_name: String,
        _model: ObjModel?,
        _error: String?
    ) {
        // On failure or a null model, the previous model and the menu state are kept.
        if (_result && _model != null) {
            _maintain_info_model = _model
            // If the menu does not exist yet, _menu is null and the loops in _init_menu run zero
            // times; onPrepareOptionsMenu applies the state later.
            _init_menu()
        }
    }

    /**
     * A tache_temp_code of "submit" shows and enables every item. Any other code shows them only
     * when last_handler is null or empty. For example, a code other than "submit" with a non-empty
     * last_handler hides and disables both delete and update.
     */
    private fun _init_menu() {
        if (_maintain_info_model != null) {
            when (_maintain_info_model?.tache_temp_code) {
                "submit" -> {
                    for (i in 0 until (_menu?.size() ?: 0)) {
                        _menu?.getItem(i)?.isVisible = true
                        _menu?.getItem(i)?.isEnabled = true
                    }

                }

                else -> {
                    if (_maintain_info_model?.last_handler.isNullOrEmpty()) {
                        for (i in 0 until (_menu?.size() ?: 0)) {
                            _menu?.getItem(i)?.isVisible = true
                            _menu?.getItem(i)?.isEnabled = true
                        }

                    } else {
                        for (i in 0 until (_menu?.size() ?: 0)) {
                            _menu?.getItem(i)?.isVisible = false
                            _menu?.getItem(i)?.isEnabled = false

                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the delete started from the dialog. On success it broadcasts
     * "_refresh_maintain_list" with the platform sendBroadcast, not BroadCastUtil, then toasts and
     * closes. On failure it only shows an error toast.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            sendBroadcast(Intent("_refresh_maintain_list"))
            _hzkj_toast(this, "删除成功")
            finish()
        } else {
            _hzkj_toast_error(this, "删除失败")
        }
    }

    /**
     * Inflated fully visible; every prepare pass below hides all items, then _init_menu shows them
     * again as the loaded details allow.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chip_info_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Kept so that _init_menu can change the items later, when the details arrive after the
        // menu was built.
        _menu = menu

        for (i in 0 until (menu?.size() ?: 0)) {
            menu?.getItem(i)?.isVisible = false
            menu?.getItem(i)?.isEnabled = false
        }
        _init_menu()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The delete starts only from the "确定" button, since "取消" has no listener. It uses the
            // id from the intent, so it does not depend on the loaded details.
            R.id.action_delete -> {
                /*
                 *
                 * 提示框
                 *
                 * */
                _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示",
                    "确认删除吗？",
                    "确定",
                    "取消",
                    DialogInterface.OnClickListener { _, _ ->
                        _presenter_purchase_result(this)._delete_purchase_info(intent.getIntExtra("_maintain_info_id", 0))
                    },
                    null)
                // The buttons are fetched from the dialog after it is created, and both are given
                // the same text color.
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }
            R.id.action_update -> {
                // Before the details load there is nothing to copy, so the tap only falls through
                // to super.
                if (_maintain_info_model == null)
                    return super.onOptionsItemSelected(item)

                // Rebuilds the department from org_id and org_name, with 0 and "" as defaults, in
                // the form the update screen takes as "_department_model".
                val _department_model: DepartmentListModel.MsgModel.ObjModel = DepartmentListModel.MsgModel.ObjModel()
                _department_model.id = _maintain_info_model?.org_id ?: 0
                _department_model.name = _maintain_info_model?.org_name ?: ""

                /*
                 *
                 * 申请项目名称
                 *
                 * */
                val _project: String = _maintain_info_model?.app_project.orEmpty()
                /*
                 *
                 * 申请项目需求说明
                 *
                 * */
                val _remark: String = _maintain_info_model?.app_desc.orEmpty()
                /*
                 *
                 * 申请项目预算费用
                 *
                 * */
                val _money: String = _maintain_info_model?.budget_amt.orEmpty()
                /*
                 *
                 * 资金来源
                 *
                 * */
                val _source: String = _maintain_info_model?.amt_src.orEmpty()
                /*
                 *
                 * 维修申请单ID
                 *
                 * */
                val _id: Int = _maintain_info_model?.id ?: 0
                /*
                 *
                 * 申请项列表
                 *
                 * */
                val _item: ArrayList<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel> =
                    _maintain_info_model?.items ?: arrayListOf()
                // Absent fields arrive as empty strings, 0 or an empty list, so the update screen
                // gets every extra.
                startActivity<MaintainUpdateActivity>(
                    "_department_model" to _department_model,
                    "_maintain_param_project" to _project,
                    "_maintain_param_remark" to _remark,
                    "_maintain_param_money" to _money,
                    "_maintain_param_source" to _source,
                    "_maintain_param_item" to _item,
                    "_maintain_param_id" to _id
                )

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /*
     *
     * 维修申请单详情刷新广播
     *
     * */
    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        // Reads the id from the activity's own intent, not from receivedIntent, so each broadcast
        // reloads the same application.
        override fun onReceive(context: Context?, receivedIntent: Intent?) {
            /*
             *
             * 获取维修申请单详情
             *
             * */
            _presenter_purchase_info(this@MaintainInfoActivity)._get_purchase_info(intent.getIntExtra("_maintain_info_id", 0))
            /*
             *
             * 刷新维修申请单详情
             *
             * */
            _maintain_info_fragment_model?._get_refresh_data()
        }
    }

    /**
     * Uses the same single-unregister guard as onDestroy, so whichever of the two runs first
     * removes the receiver.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {

    }

    /**
     * The permission hook does nothing and the list is empty, so this screen asks for no runtime
     * permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
