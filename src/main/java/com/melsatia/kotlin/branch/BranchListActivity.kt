/*
 * Shows a list of branches for the user to pick from, driven by a parameter map passed in the
 * launching intent. onCreate checks that map, sets up the title and list, registers a receiver for
 * the "_br_finish_branch" broadcast that closes the screen, and then asks the branch-list
 * presenter for branches. The result comes back through _get_branch_list. That method either shows
 * the list with a BranchListAdapter built from the same map, or shows the error layout. finish and
 * onDestroy share the _br_tag flag so that the receiver is unregistered only once.
 */
package com.melsatia.kotlin.branch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global._presenter_branch_list
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface

import qqkj.qqkj_library.broadcast.BroadCastUtil

class BranchListActivity  : BaseActivity(), ViewBranchListInterface {

    // Set to false once the receiver has been unregistered
    private var _br_tag: Boolean = true

    /**
     * Filled from the intent extra "_param_map". It must hold "_code" and "_select", and it is
     * handed unchanged to the adapter, which reads it to decide what a tap opens.
     */
    private var _map:HashMap<String,Any> = hashMapOf()
    private val _activity_title = "选择分园"

    /**
     * Any "_br_finish_branch" broadcast closes this screen through finish, which also unregisters
     * this receiver.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_bundle()
        _init_view()

        // Registered before the presenter call, so the screen can be closed by broadcast while the
        // list is still loading.
        BroadCastUtil.getIns(this)._get_broadcast("_br_finish_branch",_br)

        var  _presenter_branch_list =  _presenter_branch_list(this)
        // When no branch id is stored, "0" is sent, and a missing "_code" is sent as an empty
        // string.
        _presenter_branch_list._get_branch_list(get_branch_id()?:"0",_map.get("_code")?.toString()?:"")
    }

    override fun _set_user_permission(): Array<String> {
        return  arrayOf()
    }

    override fun _get_user_permission() {

    }

    private fun _init_bundle()
    {
        var _p = this.intent?.getSerializableExtra("_param_map")
        if(_p == null)
        {
            _hzkj_toast(this,"缺少参数，请联系管理员")
            this.finish()
            return
        }
        // The cast throws only when the extra is not a HashMap at all. Key and value types are
        // erased and are not checked at runtime.
        try {
            _map= _p as HashMap<String, Any>
        } catch (e:Exception)
        {
            _hzkj_toast(this,"参数转换错误，请联系管理员")
            this.finish()
            return
        }

        // Each missing required entry shows its own message and closes the screen.
        if(_map.get("_code") ==null)
        {
            _hzkj_toast(this,"缺少功能参数，请联系管理员")
            this.finish()
            return
        }

        if(_map.get("_select") ==null)
        {
            _hzkj_toast(this,"缺少选择参数，请联系管理员")
            this.finish()
        }
    }


    private var _adapter: BranchListAdapter? = null

    private fun _init_view()
    {
        this._init_action(R.layout.activity_department_list_layout_kt)
        val  _action_title =  this.findViewById<TextView>(R.id._action_title)
        _action_title.text =_activity_title
        val _department_list_recycle =  this.findViewById<RecyclerView>(R.id._department_list_recycle)
        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_branch_list(
            _result: Boolean,
            _interface_name: String,
            _model: ArrayList<BranchListModel.ObjModel>,
            _error: String?,
            _page: Int?,
            _refresh: Boolean?,
            _other: HashMap<String, Any>?
    ) {
        // A failed call and a successful call that returns an empty list both show the error
        // layout instead of the list.
        if(_result&&_model.count() > 0)
        {
            val _department_list_recycle =  this.findViewById<RecyclerView>(R.id._department_list_recycle)
            _department_list_recycle.visibility =  View.VISIBLE
            val _department_list_error =  this.findViewById<RelativeLayout>(R.id._department_list_error)
            _department_list_error.visibility = View.GONE

            // A new adapter is built for every successful result and replaces any earlier one. It
            // receives the parameter map so that taps can route by "_code".
            _adapter = BranchListAdapter(_map,this,_model,R.layout.item_department_list_kt)
            _department_list_recycle.adapter = _adapter
        }
        else{
            val _department_list_recycle =  this.findViewById<RecyclerView>(R.id._department_list_recycle)
            _department_list_recycle.visibility =  View.GONE
            val _department_list_error =  this.findViewById<RelativeLayout>(R.id._department_list_error)
            _department_list_error.visibility = View.VISIBLE
        }
    }

    override fun finish() {
        // finish and onDestroy can both run when one screen closes. The flag lets only the first
        // of them unregister the receiver.
        if(_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

}
