/*
 * Lets the user pick contacts from an organization's list and hands the chosen contacts back by
 * broadcast. A search box above the list sends a new query on every keystroke. Startup reads any
 * earlier selection from the intent, registers three receivers and asks the presenter for the
 * unfiltered list. The presenter answers through _get_main_org_list, which flags contacts that are
 * already chosen and installs a fresh adapter. The adapter edits _select_list_model in place, and
 * finish() broadcasts that list before the receivers are released there or in onDestroy, whichever
 * runs first.
 */
package com.melsatia.kotlin.readtape.type.contact

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel.MsgModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.util.ArrayList

class ReadtapeTypeContactListActivity : BaseActivity(), ViewMainOrgListInterface , View.OnClickListener {
    private var _adapter: ReadtapeTypeContactListAdapter? = null
    private var _search_view: AutoCompleteSearchView? = null
    /**
     * Set to 1 while the search view is expanded and 0 otherwise; finish() reads it to decide
     * between collapsing search and closing the screen.
     */
    private var _show_search = 0
    private val _activity_title = "选择接收人"
    /**
     * Contacts chosen so far; the same list object is handed to every adapter, which adds and
     * removes entries in it directly.
     */
    private var _select_list_model: ArrayList<MsgModel.ObjModel> =
        ArrayList()
    private var _temp_list_model: ArrayList<MsgModel.ObjModel> =
        ArrayList()
    /**
     * Holds the latest successful response; it is replaced, not merged, on each load.
     */
    private var _list_model: java.util.ArrayList<MsgModel.ObjModel> =
        java.util.ArrayList()
    private var _br_name = ""
    /**
     * Stays true until the three receivers have been unregistered.
     */
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These three receivers are unregistered once, in finish() or onDestroy(), and the _br_tag
        // flag keeps that from happening twice.
        BroadCastUtil.getIns(this)._get_broadcast(
            "_get_readtape_contact_finish", _br_finish
        )
        BroadCastUtil.getIns(this)._get_broadcast(
            "_get_readtape_contact_refresh", _br_refresh
        )
        BroadCastUtil.getIns(this)._get_broadcast(
            "_get_readtape_contact_keyboard", _br_keyboard
        )
        _init_bundle()
        _init_view()
        // Initial load with an empty query; the branch id falls back from the intent extra to
        // get_branch_id() and then to "0".
        _presenter_main_chat_org(this)._get_main_search_contact_list(
            intent?.getStringExtra("_branch_id") ?: get_branch_id() ?: "0",
            "",
            intent.getStringExtra("_org_id"),
            true
        )
    }

    private fun _init_bundle() {
        // Keeps the empty default when no earlier selection was passed in; the cast is unchecked,
        // so the extra must really be an ArrayList of ObjModel.
        if (intent?.getSerializableExtra("_readtape_type_contact_model") != null)
            _select_list_model = intent?.getSerializableExtra("_readtape_type_contact_model") as
                    ArrayList<MsgModel.ObjModel>
    }

    private fun _init_view() {
        _init_action(R.layout.activity_readtape_type_contact_list_layout_kt)
        findViewById<TextView>(R.id._readtape_type_contact_title).visibility = View.GONE
        findViewById<View>(R.id._readtape_type_contact_space).visibility = View.VISIBLE
        // The organization name from the intent is the title when present, otherwise the fixed
        // default text.
        findViewById<TextView>(R.id._action_title).text =
            intent.getStringExtra("_org_name") ?: _activity_title
        // The list and error views both stay hidden until the first response decides which one to
        // show.
        findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).visibility = View.GONE
        findViewById<RelativeLayout>(R.id._readtape_type_contact_list_error).visibility = View.GONE
        findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).layoutManager =
            LinearLayoutManager(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        _search_view = menu?.findItem(R.id.action_search)
            ?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "搜索接收人"
        // Losing focus collapses search and reloads the unfiltered list; gaining focus expands it
        // and clears the title.
        _search_view?.setOnQueryTextFocusChangeListener { _, b ->
            if (!b) {
                _presenter_main_chat_org(this@ReadtapeTypeContactListActivity)._get_main_search_contact_list(
                    intent?.getStringExtra("_branch_id") ?: get_branch_id()
                    ?: "0", "", this@ReadtapeTypeContactListActivity.intent.getStringExtra("_org_id"),
                    true
                )
                // On leaving search the title becomes the fixed default text, not the _org_name
                // extra shown at startup.
                findViewById<TextView>(R.id._action_title).text = _activity_title
                _search_view?.visibility =
                    View.GONE
                _search_view?.isIconified = true
                _show_search = 0
            } else {
                _search_view?.visibility = View.VISIBLE
                _search_view?.isIconified = false
                _show_search = 1
                findViewById<TextView>(R.id._action_title).text = ""
            }
        }
        // Returning true consumes the close event, so SearchView skips its default
        // clear-and-collapse and the view stays visible.
        _search_view?.setOnCloseListener {
            _search_view?.visibility = View.VISIBLE
            true
        }
        _search_view?.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener{
            // Submit does nothing more because each text change has already sent its own request.
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true

            }

            override fun onQueryTextChange(_text: String): Boolean {

                // Every keystroke sends a request with the typed text, and each response replaces
                // the whole list.
                _presenter_main_chat_org(this@ReadtapeTypeContactListActivity)._get_main_search_contact_list(
                    intent?.getStringExtra("_branch_id") ?: get_branch_id() ?: "0",
                    _text, this@ReadtapeTypeContactListActivity.intent.getStringExtra("_org_id"),
                    true
                )
                return true

            }
        })
        return true
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): kotlin.Array<out String> {
        return arrayOf()
    }

    override fun _get_main_org_list(
        _result: Boolean,
        _interface_name: String,
        _model: java.util.ArrayList<MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: java.util.HashMap<String, Any>?
    ) {
        // An empty first page shows the error view; a null _page fails this test, so an empty
        // result without a page number takes the else branch.
        if (_page == 1 && _model.size == 0) {
            findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).visibility =
                View.GONE
            findViewById<RelativeLayout>(R.id._readtape_type_contact_list_error).visibility =
                View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id._readtape_type_contact_list_error).visibility =
                View.GONE
            // On a failed call the list view is made visible but keeps whatever adapter and data
            // it already had.
            if (_result) {
                _list_model = _model
                findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id._readtape_type_contact_list_error).visibility =
                    View.GONE
                // Mark already selected contacts; keep selected ones missing from this list aside
                for (i in 0 until _select_list_model.size) {
                    var not_in_tag = true
                    for (j in 0 until _list_model.size) {
                        // Matches by id, not by object: with selected ids 3 and 7 and loaded ids
                        // 1, 3 and 5, row 3 is flagged and contact 7 is added to _temp_list_model.
                        if (_list_model[j].id == _select_list_model[i].id) {
                            _list_model[j].select = true
                            not_in_tag = false
                        }
                    }
                    if (not_in_tag) {
                        _temp_list_model.add(_select_list_model[i])
                    }
                }
                // A new adapter is built for each response and given _select_list_model itself, so
                // taps in the list change this activity's selection directly.
                _adapter =
                    ReadtapeTypeContactListAdapter(
                        _select_list_model,
                        _br_name,
                        this,
                        _list_model,
                        R.layout.item_department_list_kt
                    )
                findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).adapter =
                    _adapter
            }
        }
    }

    override fun onClick(_view: View?) {
        if (_view?.id == R.id._readtape_type_contact_add_btn) {
            _get_select_user_list()
            // An empty selection keeps the screen open and shows an error toast.
            if (_select_list_model.size == 0) {
                _hzkj_toast_error(this, "请至少选择一个接收人")
            } else {
                // _show_search is cleared before finish() so that it closes the screen instead of
                // only collapsing search.
                sendBroadcast(Intent("_get_readtape_org_finish"))
                sendBroadcast(Intent("_br_finish_branch"))
                _show_search = 0
                finish()
            }
        }
    }

    override fun finish() {

        // While search is open, finish() only collapses it and returns, so the screen stays and
        // nothing is broadcast.
        if (_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
            return
        }
        _get_select_user_list()
        // The selection goes out under the same extra key on two actions, reaching receivers of
        // either one.
        sendBroadcast(Intent("_get_readtape_org_contact_info").putExtra("_readtape_type_contact_model", _select_list_model))
        sendBroadcast(Intent("_get_readtape_type_contact_info").putExtra("_readtape_type_contact_model", _select_list_model))
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(
                _br_finish
            )
            BroadCastUtil.getIns(this)._get_un_broadcast(
                _br_keyboard
            )
            BroadCastUtil.getIns(this)._get_un_broadcast(
                _br_refresh
            )
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers the activity being destroyed without finish() having run; otherwise the flag is
        // already false and nothing is unregistered twice.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(
                _br_finish
            )
            BroadCastUtil.getIns(this)._get_un_broadcast(
                _br_keyboard
            )
            BroadCastUtil.getIns(this)._get_un_broadcast(
                _br_refresh
            )
        }
        super.onDestroy()
    }

    private  fun _get_select_user_list() {
        
    }

    private val _br_finish: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Reset first so that the finish() below closes the screen rather than only collapsing
            // search.
            _show_search = 0
            KeyBoardUtil._close_key_board(
                this@ReadtapeTypeContactListActivity,
                findViewById<EditText>(R.id._readtape_type_contact_search_edit)
            )
            finish()
        }
    }

    private val _br_refresh: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent) {
            // Here intent is the activity's own intent, because the broadcast parameter is named
            // _intent; the reload uses an empty query like the first load.
            _presenter_main_chat_org(this@ReadtapeTypeContactListActivity)._get_main_search_contact_list(
                intent?.getStringExtra("_branch_id") ?: get_branch_id() ?: "0",
                "", this@ReadtapeTypeContactListActivity.intent.getStringExtra("_org_id"), true
            )
        }
    }


    private val _br_keyboard: BroadcastReceiver = object : BroadcastReceiver() {
        // The adapter sends this action on every row tap, so the keyboard closes whenever a
        // contact is toggled.
        override fun onReceive(context: Context?, intent: Intent) {
            KeyBoardUtil._close_key_board(
                this@ReadtapeTypeContactListActivity,
                findViewById<EditText>(R.id._readtape_type_contact_search_edit)
            )
        }
    }
}
