/*
 * Lets the user pick a standard advice text for a readtape flow and sends it back by broadcast.
 * onCreate reads the advice type, an index prefix and, unless the type is "Od_un", a selected
 * contact list. It then registers _br for "_get_advice_content", builds the view and asks the
 * presenter for the advice list of that type. _br stores incoming text in _content and refreshes
 * the title. The button broadcasts the index plus content, along with extra broadcasts for
 * non-"Od_un" types, and finishes. _load_menu switches the type and reloads the list, which clears
 * _content.
 */
package com.melsatia.kotlin.readtape.advice.advice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_readtape_advice_list
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel.MsgModel.ObjModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeAdviceListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeAdviceListInterface

import java.io.Serializable

class ReadtapeAdviceListActivity : BaseActivity(), ViewReadtapeAdviceListInterface, View.OnClickListener {

    private val _activity_title: String = "选择标准意见"
    private var _adapter: ReadtapeAdviceListAdapter? = null

    /**
     * Advice type sent to the presenter; "Od_un" also skips reading and forwarding the contact
     * list.
     */
    private var _param_type: String? = null
    /**
     * Prefix placed in front of the chosen content when it is returned; null is treated as "".
     */
    private var _advice_index: String? = null
    /**
     * Contacts passed through from the intent and sent back unchanged on submit; stays empty for
     * "Od_un".
     */
    private var _select_list_model: ArrayList<ObjModel> = ArrayList()
    /**
     * Advice text received through _br; an empty value blocks submitting.
     */
    private var _content = ""
    /**
     * Starts true because registration in onCreate is unconditional.
     */
    private var _br_tag: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this._init_bundle()

        // The receiver is registered here and unregistered only once, in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_get_advice_content", this._br)

        this._init_view()
        this._get_advice_list()
    }

    private fun _init_bundle() {
        this._param_type = intent.getStringExtra("_param_type")
        this._advice_index = intent.getStringExtra("_advice_index")

        if (this._param_type != "Od_un") {
            val _select_list_model_temp = intent?.getSerializableExtra("_readtape_type_contact_model")

            if (_select_list_model_temp != null)
                // Unchecked cast: the caller must have stored an ArrayList of ObjModel under this
                // key.
                this._select_list_model = _select_list_model_temp as ArrayList<ObjModel>
        }
    }

    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // A missing extra becomes "", which puts the screen back into its nothing-chosen
            // state.
            this@ReadtapeAdviceListActivity._content = _intent?.getStringExtra("_content") ?: ""
            this@ReadtapeAdviceListActivity._get_title()
        }
    }

    private fun _get_advice_list() {
        // Clearing here means a reload after a type switch cannot submit text chosen under the old
        // type.
        this._content = ""

        val _readtape_type_advice_title = this.findViewById<TextView>(R.id._readtape_type_advice_title)
        // Only the text is updated here, not the visibility; with empty content the title ends in
        // a trailing space.
        _readtape_type_advice_title!!.text = (this.intent.getStringExtra("_title") ?: "") + " " + this._content

        // The result is not returned here; it arrives later through _get_readtape_advice_list.
        _presenter_readtape_advice_list(this)._get_readtape_advice_list(this._param_type)
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_readtape_advice_list_layout_kt)
        val _action_title = this.findViewById<TextView>(R.id._action_title)
        _action_title.text = this._activity_title

        val _department_list_recycle = this.findViewById<RecyclerView>(R.id._department_list_recycle)
        _department_list_recycle.layoutManager = LinearLayoutManager(this)

        // Runs before any content arrives, so visibility depends only on the "_title" extra at
        // this point.
        this._get_title()
    }

    private fun _get_title() {
        // An empty "_title" hides the label until content arrives, while a missing "_title" gives
        // null, so the check is false and the label shows. Example: "_title" is "" and _content is
        // "", so the label is GONE; after _br delivers "ok" it becomes visible and reads " ok".
        if (this.intent.getStringExtra("_title")?.isEmpty() == true) {
            if (this._content.isEmpty()) {
                val _readtape_type_advice_title = this.findViewById<TextView>(R.id._readtape_type_advice_title)
                _readtape_type_advice_title.visibility = View.GONE
            } else {
                val _readtape_type_advice_title = this.findViewById<TextView>(R.id._readtape_type_advice_title)
                _readtape_type_advice_title.visibility = View.VISIBLE
            }
        } else {
            val _readtape_type_advice_title = this.findViewById<TextView>(R.id._readtape_type_advice_title)
            _readtape_type_advice_title.visibility = View.VISIBLE
        }

        val _readtape_type_advice_title = this.findViewById<TextView>(R.id._readtape_type_advice_title)
        _readtape_type_advice_title!!.text = (this.intent.getStringExtra("_title") ?: "") + " " + this._content
    }

    override fun onClick(_view: View?) {
        val _readtape_type_advice_btn = this.findViewById<Button>(R.id._readtape_type_advice_btn)

        // The clicked view is compared by identity with the button, so all other views are
        // ignored.
        when (_view) {
            _readtape_type_advice_btn -> {
                if (this._content.isEmpty()) {
                    this@ReadtapeAdviceListActivity._hzkj_toast_error("请至少选择一个意见")
                    return
                }

                this.sendBroadcast(Intent("_GET_READTAPE_TYPE_ADVICE")
                        .putExtra("_readtape_type_advice_model", (this._advice_index ?: "") + this._content))

                // The contact screens are closed and the contact list is sent back only for types
                // that read contacts in _init_bundle.
                if (this._param_type != "Od_un") {
                    this.sendBroadcast(Intent("_get_readtape_advice_contact_finish"))
                    this.sendBroadcast(Intent("_finish_readtape_advice_org"))
                    this.sendBroadcast(Intent("_finish_readtape_advice_index"))
                    this.sendBroadcast(Intent("_get_readtape_type_contact_info")
                            .putExtra("_readtape_type_contact_model", this._select_list_model as Serializable))
                }

                // Sent for every type, after the type-specific broadcasts.
                this.sendBroadcast(Intent("_br_finish_branch"))

                this.finish()
            }
        }
    }

    override fun _get_readtape_advice_list(_result: Boolean,
                                           _interface_name: String,
                                           _model: ArrayList<ReadtapeAdviceListModel.MsgModel.ObjModel>,
                                           _error: String?,
                                           _page: Int?,
                                           _refresh: Boolean?,
                                           _other: HashMap<String, Any?>?) {
        if (_result && _model.size > 0) {
            val _department_list_recycle = this.findViewById<RecyclerView>(R.id._department_list_recycle)
            _department_list_recycle.visibility = View.VISIBLE

            val _department_list_error = this.findViewById<RelativeLayout>(R.id._department_list_error)
            _department_list_error.visibility = View.GONE

            // The adapter gets the contact list and the index, with null turned into "".
            this._adapter = ReadtapeAdviceListAdapter(this._select_list_model, this._advice_index ?: "", this, _model, R.layout.item_department_list_kt)
            val _department_list_recycleold = this.findViewById<RecyclerView>(R.id._department_list_recycle)
            _department_list_recycleold.adapter = this._adapter
        } else {
            val _department_list_recycle = this.findViewById<RecyclerView>(R.id._department_list_recycle)
            _department_list_recycle.visibility = View.GONE

            val _department_list_error = this.findViewById<RelativeLayout>(R.id._department_list_error)
            _department_list_error.visibility = View.VISIBLE
        }
    }

    override fun _set_user_permission(): Array<String> {
        return emptyArray()
    }

    override fun _get_user_permission() {
    }

    /**
     * 加载弹出菜单
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>) {
        val popupMenu = PopupMenu(this, this@ReadtapeAdviceListActivity.findViewById<View>(R.id.action_switch) as View)

        val _menu = popupMenu.menu
        val _menu_list_size = _menu_list.size
        //菜单项排序
        for (i in 0.._menu_list_size - 1)
            // Each item's order is its list position. _menu_id must be numeric text because it is
            // parsed to an Int, and a null id becomes item id 0.
            _menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)

        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val _menu_list_temp = _menu_list
                val _menu_list_size_temp = _menu_list_temp.size
                for (i in 0.._menu_list_size_temp - 1) {
                    val _menu_id = _menu_list[i]._menu_id
                    // Finds the clicked entry by parsing each id again and comparing it with the
                    // item id, so the first entry with a matching id wins.
                    if (_menu_id != null && item?.itemId == Integer.parseInt(_menu_id)) {
                        // Ids "1", "2" and "3" map to the three types; any other id leaves
                        // _param_type unchanged but still reloads the list.
                        when (_menu_list[i]._menu_id) {
                            "1" -> {
                                this@ReadtapeAdviceListActivity._param_type = "Od_pr"
                            }
                            "2" -> {
                                this@ReadtapeAdviceListActivity._param_type = "Od_ea"
                            }
                            "3" -> {
                                this@ReadtapeAdviceListActivity._param_type = "Od_un"
                            }
                        }

                        // Reloads for the new type and resets _content, so the user must choose
                        // again.
                        this@ReadtapeAdviceListActivity._get_advice_list()

                        break
                    }
                }

                // Returns true for every item, marking the click as handled even when no entry
                // matched.
                return true
            }
        })

        popupMenu.show()
    }

    override fun onDestroy() {
        // finish() and onDestroy() can both run for one screen, and the flag makes sure only the
        // first of them unregisters _br.
        if (this._br_tag) {
            this._br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br)
        }

        super.onDestroy()
    }

    override fun finish() {
        if (this._br_tag) {
            this._br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(this._br)
        }

        super.finish()
    }
}
