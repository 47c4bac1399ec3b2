/*
 * Repair-order entry screen where the user picks a department from another screen and the choice
 * is shown here. In onCreate a receiver is registered for "_GET_DEPARTMENT" broadcasts, the layout
 * is set up and the department row is made clickable. Tapping the row opens
 * DepartmentOldListActivity, passing any department chosen so far. A department delivered by
 * broadcast is stored in _department_model and its name is shown. The receiver is unregistered
 * once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.maintain.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel.MsgModel.ObjModel

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.toast.ToastUtil

/*
 *
 * 维修报单页面
 *
 * */
class MaintainAddOldActivity : BaseActivity(), View.OnClickListener {

    /**
     * Last department received by broadcast; it is null until one arrives, and it decides whether
     * the picker opens with a preselected department.
     */
    private var _department_model: ObjModel? = null

    /**
     * True only between registering in onCreate and the first unregister in finish or onDestroy.
     */
    private var _br_tag = false
    private val _activity_title: String = "维修"

    private val _department_br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Replaces any earlier choice with the department carried in the "_department_model"
            // extra.
            _department_model = intent?.getSerializableExtra("_department_model") as ObjModel
            if (_department_model != null) {
                findViewById<TextView>(R.id._maintain_add_department_name).text = _department_model?.name.toString()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // _br_tag is set right after registering so the cleanup in finish and onDestroy knows
        // there is a receiver to remove.
        BroadCastUtil.getIns(this)._get_broadcast("_GET_DEPARTMENT", _department_br)
        _br_tag = true

        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_maintain_add_old_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        findViewById<RelativeLayout>(R.id._maintain_add_department_rel).setOnClickListener(this)

    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._maintain_add_department_rel -> {
                if (_department_model != null)
                    // Passes the current choice so the list can start from it; with no choice yet,
                    // the list opens without the extra.
                    startActivity<DepartmentOldListActivity>("_department_model" to _department_model!!)
                else
                    startActivity<DepartmentOldListActivity>()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.maintain_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_list -> {
                ToastUtil.getIns(this).get_toast_short("点击了")
            }
        }
        // Falls through to super for every item, so the toast item is not reported as handled
        // here.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Unregistering here as well as in onDestroy; the flag makes repeated calls
     * harmless.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_department_br)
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
