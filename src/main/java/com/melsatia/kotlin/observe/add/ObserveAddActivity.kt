/*
 * Lets a user build an observation case by picking a term, week, class, areas and children on
 * separate picker screens, then saves it as a draft or publishes it. onCreate registers one
 * receiver per picker plus a delete receiver, and asks for the term list so the default term can
 * be preselected. Each picker is opened from onClick with the action name it should broadcast its
 * choice on, and the matching receiver stores the choice in a field and updates the label or grid.
 * The menu sets _commit_state before _commit_observe checks every field and sends the JSON
 * payload, and _get_base_result reports the outcome. Receivers are unregistered once, in whichever
 * of finish() or onDestroy() runs first.
 */
package com.melsatia.kotlin.observe.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.term.GardenStandTermListActivity
import com.melsatia.kotlin.observe.add.area.ObserveAddAreaListActivity
import com.melsatia.kotlin.observe.add.area.ObserveAddAreaSelectListAdapter
import com.melsatia.kotlin.observe.add.child.ObserveAddChildListActivity
import com.melsatia.kotlin.observe.add.child.ObserveAddChildSelectListAdapter
import com.melsatia.kotlin.observe.add.classes.ObserveAddClassListActivity
import com.melsatia.kotlin.observe.add.week.ObserveAddWeekListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.base.global._presenter_observe_result
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveClassListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveWeekListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_observe_add_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Acts as the click handler for the picker rows, and as the view for both the submit presenter and
 * the term-list presenter.
 */
class ObserveAddActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface, ViewGardenStandTermListInterface
{
    private val _activity_title = "发布案例"
    // Each of these is an action name handed to a picker; the picker's reply arrives on that
    // action at the receiver registered for it in onCreate.
    private val _BR_TERM_NAME = "_observe_add_br_term"
    private val _BR_WEEK_NAME = "_observe_add_br_week"
    private val _BR_CLASS_NAME = "_observe_add_br_class"
    private val _BR_AREA_NAME = "_observe_add_br_area"
    private val _BR_CHILD_NAME = "_observe_add_br_child"
    // Selections made on the picker screens; null or empty means nothing has been chosen yet, and
    // _commit_observe rejects that.
    private var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null
    private var _week_model: ObserveWeekListModel.MsgModel.ObjModel? = null
    private var _class_model: ObserveClassListModel.MsgModel.ObjModel? = null
    private var _area_list_model: ArrayList<ObserveAreaListModel.MsgModel.ObjModel> = arrayListOf()
    private var _child_list_model: ArrayList<ObserveChildListModel.MsgModel.ObjModel> = arrayListOf()
    // True while the receivers are still registered; cleared the first time finish() or
    // onDestroy() unregisters them, so the other one does not unregister them again.
    private var _br_tag = true
    // Holds "Dr" for a draft or "Pu" for publishing; the options menu sets it just before each
    // commit, and _get_base_result reads it to pick the message.
    private var _commit_state = ""

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        _init_view()

        // Each picker sends its choice back as a broadcast on the action named here. These
        // receivers are unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TERM_NAME, _observe_term_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_WEEK_NAME, _observe_week_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_CLASS_NAME, _observe_class_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_AREA_NAME, _observe_area_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_CHILD_NAME, _observe_child_br)
        // Adapters send this action to remove one selected area or child from the lists here.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_observe_info", _delete_observe_br)
        // The reply goes to _get_gardenstand_term_list, which preselects the default term.
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    private fun _init_view()
    {
        _init_action(R.layout.activity_observe_add_layout_kt)
        _action_title.text = _activity_title

        // Selected areas and children are shown as three-column grids; they stay hidden until a
        // receiver has a non-empty list to show.
        _observe_add_area_recycler.layoutManager = GridLayoutManager(this, 3)
        _observe_add_child_recycler.layoutManager = GridLayoutManager(this, 3)
    }

    override fun onClick(_view: View?)
    {
        // Every picker gets the action name it must reply on; when a choice already exists it is
        // passed along as well.
        when (_view?.id)
        {
            R.id._observe_add_term_rel ->
            {
                if (_term_model != null)
                    startActivity<GardenStandTermListActivity>("_GET_GARDENSTAND_TERM" to _BR_TERM_NAME, "_gardenstand_term_model" to _term_model!!)
                else
                    startActivity<GardenStandTermListActivity>("_GET_GARDENSTAND_TERM" to _BR_TERM_NAME)
            }

            R.id._observe_add_week_rel ->
            {
                // Weeks and classes are loaded per term, so these pickers need a term id and are
                // blocked with an error toast until a term is chosen.
                if (_term_model == null)
                {
                    _hzkj_toast_error("请先选择学期")
                    return
                }
                if (_week_model != null)
                    startActivity<ObserveAddWeekListActivity>("_term_id" to _term_model?.id, "_GET_OBSERVE_WEEK" to _BR_WEEK_NAME, "_observe_week_model" to _week_model!!)
                else
                    startActivity<ObserveAddWeekListActivity>("_term_id" to _term_model?.id, "_GET_OBSERVE_WEEK" to _BR_WEEK_NAME)
            }

            R.id._observe_add_class_rel ->
            {
                if (_term_model == null)
                {
                    _hzkj_toast_error("请先选择学期")
                    return
                }
                if (_class_model != null)
                    startActivity<ObserveAddClassListActivity>("_term_id" to _term_model?.id, "_GET_OBSERVE_CLASS" to _BR_CLASS_NAME, "_observe_class_model" to _class_model!!)
                else
                    startActivity<ObserveAddClassListActivity>("_term_id" to _term_model?.id, "_GET_OBSERVE_CLASS" to _BR_CLASS_NAME)
            }

            // Areas do not depend on the term, so this picker opens at any time.
            R.id._observe_add_area_rel ->
            {
                if (_area_list_model.size > 0)
                    startActivity<ObserveAddAreaListActivity>("_GET_OBSERVE_AREA" to _BR_AREA_NAME, "_observe_area_model" to _area_list_model)
                else
                    startActivity<ObserveAddAreaListActivity>("_GET_OBSERVE_AREA" to _BR_AREA_NAME)
            }

            R.id._observe_add_child_rel ->
            {
                // Children are listed per class, so the class must be picked first; the term id is
                // sent as well.
                if (_class_model != null)
                {
                    if (_child_list_model.size > 0)
                        startActivity<ObserveAddChildListActivity>(
                                "_term_id" to _term_model?.id,
                                "_class_id" to _class_model?.id,
                                "_GET_OBSERVE_CHILD" to _BR_CHILD_NAME,
                                "_observe_child_model" to _child_list_model
                        )
                    else
                        startActivity<ObserveAddChildListActivity>(
                                "_term_id" to _term_model?.id,
                                "_class_id" to _class_model?.id,
                                "_GET_OBSERVE_CHILD" to _BR_CHILD_NAME
                        )

                }
                else
                    _hzkj_toast_error("请先选择班级")
            }
        }
    }

    // Checks the fields in a fixed order (term, week, class, areas, children, title) and stops at
    // the first missing one with its own toast, so only one error shows per attempt.
    private fun _commit_observe()
    {
        if (_term_model == null)
        {
            _hzkj_toast_error("请选择学期")
            return
        }

        if (_week_model == null)
        {
            _hzkj_toast_error("请选择周次")
            return
        }

        if (_class_model == null)
        {
            _hzkj_toast_error("请选择班级")
            return
        }

        if (_area_list_model.size == 0)
        {
            _hzkj_toast_error("请选择所属区域")
            return
        }

        if (_child_list_model.size == 0)
        {
            _hzkj_toast_error("请选择所选幼儿")
            return
        }

        // The analysis text is not checked and may be empty.
        if (_observe_add_title.text.isNullOrEmpty())
        {
            _hzkj_toast_error("请输入观察案例标题")
            return
        }

        // Only ids are sent; for example, two chosen areas with ids 3 and 8 become the array
        // [3,8].
        val area_array = JSONArray()
        for (i in 0 until _area_list_model.size)
        {
            area_array.put(_area_list_model[i].id)
        }
        val child_array = JSONArray()
        for (i in 0 until _child_list_model.size)
        {
            child_array.put(_child_list_model[i].id)
        }

        // The class id is sent twice, under "class_id" and "i_class_id"; the result comes back
        // through _get_base_result.
        _presenter_observe_result(this)._insert_observe_info(
                JSONObject(mapOf(
                "status" to _commit_state,
                "class_id" to (_class_model?.id ?: ""),
                "week_id" to (_week_model?.id ?: ""),
                "case_class_id_list" to area_array,
                "infant_id_list" to child_array,
                "title" to (_observe_add_title?.text?.toString() ?: ""),
                "analysis" to (_observe_add_content?.text?.toString() ?: ""),
                "term_id" to (_term_model?.id ?: ""),
                "i_class_id" to (_class_model?.id ?: "")
        )).toString())
    }

    override fun _get_user_permission()
    {

    }

    // This screen asks for no runtime permissions.
    override fun _set_user_permission(): Array<String>
    {
        return arrayOf()
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?)
    {
        if (_result)
        {
            // On success it first tells receivers of "_get_br_observe_list" about the change, then
            // shows the message for the current _commit_state and closes the screen.
            sendBroadcast(Intent("_get_br_observe_list"))
            if ("Dr" == _commit_state)
                _hzkj_toast("草稿保存成功")
            else
                _hzkj_toast("案例发布成功")
            finish()
        }
        else
        {
            // On failure the screen stays open with all selections kept, so the user can try
            // again.
            if ("Dr" == _commit_state)
                _hzkj_toast("草稿保存失败")
            else
                _hzkj_toast("案例发布失败")
        }
    }

    // Picks the term whose is_default is "Y"; if several match, the last one in the list wins. An
    // empty or failed result leaves no term chosen.
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?)
    {
        if (_result && _model.size > 0)
        {
            for (i in 0 until _model.size)
            {
                if (_model[i].is_default == "Y")
                {
                    // Only the id is copied into a fresh model, and the label is set from
                    // other_name.
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel().apply {
                        this.id = _model[i].id
                    }
                    _observe_add_term_name.text = _model[i].other_name
                }
            }
        }
    }

    private val _observe_term_br = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context?, _intent: Intent?)
        {
            // A missing or wrong-typed extra makes the cast yield null, and the screen is left as
            // it was.
            _term_model = _intent?.getSerializableExtra("_gardenstand_term_model") as? GardenStandTermListModel.MsgModel.ObjModel
            if (_term_model != null)
            {
                _observe_add_term_name.text = _term_model?.other_name.toString()
                // Week and class were chosen for the old term, so both are cleared along with
                // their labels.
                _week_model = null
                _observe_add_week_name.text = ""
                _class_model = null
                _observe_add_class_name.text = ""
            }
        }
    }

    private val _observe_week_br = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context?, _intent: Intent?)
        {
            _week_model = _intent?.getSerializableExtra("_observe_week_model") as? ObserveWeekListModel.MsgModel.ObjModel
            if (_week_model != null)
            {
                // Shows the week number inside the label text, e.g. week_no 5 gives "第5周".
                _observe_add_week_name.text = "第" + _week_model?.week_no + "周"
            }
        }
    }

    private val _observe_class_br = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context?, _intent: Intent?)
        {
            // The previous id is kept so a new pick can be compared with it; for example, choosing
            // class 7 after class 5 clears the children, while picking class 5 again keeps them.
            val _old_class_id = _class_model?.id
            _class_model = _intent?.getSerializableExtra("_observe_class_model") as? ObserveClassListModel.MsgModel.ObjModel
            if (_class_model != null)
            {
                _observe_add_class_name.text = _class_model?.name.toString()
                // Children belong to a class, so a different class clears the chosen children.
                if (_class_model?.id != _old_class_id)
                {
                    _child_list_model = arrayListOf()
                    _observe_add_child_recycler.visibility = View.GONE
                }
            }
        }
    }

    private val _observe_area_br = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context?, _intent: Intent?)
        {
            @Suppress("UNCHECKED_CAST")
            _area_list_model = _intent?.getSerializableExtra("_observe_area_model") as? ArrayList<ObserveAreaListModel.MsgModel.ObjModel> ?: arrayListOf()
            // The grid is hidden first and shown again only if the new list has items, so an empty
            // reply clears the view.
            _observe_add_area_recycler.visibility = View.GONE
            if (_area_list_model.size > 0)
            {
                _observe_add_area_recycler.visibility = View.VISIBLE
                // A new adapter is built over the current list each time.
                _observe_add_area_recycler.adapter = ObserveAddAreaSelectListAdapter(this@ObserveAddActivity, _area_list_model, R.layout.activity_readtape_handle_item_layout)
            }
        }
    }

    private val _observe_child_br = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context?, _intent: Intent?)
        {
            @Suppress("UNCHECKED_CAST")
            _child_list_model = _intent?.getSerializableExtra("_observe_child_model") as? ArrayList<ObserveChildListModel.MsgModel.ObjModel> ?: arrayListOf()
            _observe_add_child_recycler.visibility = View.GONE
            if (_child_list_model.size > 0)
            {
                _observe_add_child_recycler.visibility = View.VISIBLE
                _observe_add_child_recycler.adapter = ObserveAddChildSelectListAdapter(this@ObserveAddActivity, _child_list_model, R.layout.activity_readtape_handle_item_layout)
            }
        }
    }

    private val _delete_observe_br = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context?, _intent: Intent?)
        {
            // A missing type reads as 0, which matches no branch, so nothing is removed.
            val type = _intent?.getIntExtra("_type", 0)
            val index = _intent?.getIntExtra("_index", 0)
            // 1: remove an area, 2: remove a child
            when (type)
            {
                1 ->
                {
                    // After removal the adapter is rebuilt so positions match the shortened list.
                    _area_list_model.removeAt(index ?: 0)
                    _observe_add_area_recycler.adapter = ObserveAddAreaSelectListAdapter(this@ObserveAddActivity, _area_list_model, R.layout.activity_readtape_handle_item_layout)
                }
                2 ->
                {
                    _child_list_model.removeAt(index ?: 0)
                    _observe_add_child_recycler.adapter = ObserveAddChildSelectListAdapter(this@ObserveAddActivity, _child_list_model, R.layout.activity_readtape_handle_item_layout)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean
    {
        menuInflater.inflate(R.menu.observe_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            // Both items run the same checks and submit; only the status sent differs.
            R.id.action_observe_save ->
            {
                _commit_state = "Dr"
                _commit_observe()
            }
            R.id.action_observe_add ->
            {
                _commit_state = "Pu"
                _commit_observe()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish()
    {
        // The soft keyboard is closed while the content field is still attached.
        KeyBoardUtil._close_key_board(this, _observe_add_content)
        // finish() usually runs before onDestroy(), and the flag makes sure the receivers are
        // unregistered only once.
        if (_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_term_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_week_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_class_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_child_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_observe_br)
        }
        super.finish()
    }

    override fun onDestroy()
    {
        // This covers the case where the activity is destroyed without finish() being called.
        if (_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_term_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_week_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_class_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_area_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_observe_child_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_observe_br)
        }
        super.onDestroy()
    }
}
