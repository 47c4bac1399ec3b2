/*
 * Shows a searchable contact list for choosing message recipients, starting from a selection
 * passed in the launching Intent. onCreate registers four broadcast receivers, reads the extras,
 * sets up the views and asks the presenter for the list. The presenter answers through
 * _get_main_org_list, which marks the already selected contacts and rebuilds the adapter around
 * the shared _select_list_model. The add button forwards the selection to
 * ReadtapeAdviceListActivity. finish broadcasts the selection back before closing, and _br_tag
 * makes sure the receivers are unregistered at most once, whether finish or onDestroy runs first.
 */
package com.melsatia.kotlin.readtape.advice.contact

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeAdviceListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import org.jetbrains.anko.startActivity

/**
 * 通信录
 */
class ReadtapeContactAdviceListActivity : BaseActivity(),
    ViewMainOrgListInterface,
    View.OnClickListener {

    //Adapter
    private var _adapter: ReadtapeContactAdviceListAdapter? = null

    //SearchView
    private var _search_view: AutoCompleteSearchView? = null

    /**
     * Set to 1 while the search view has focus and 0 otherwise; while it is 1, finish only
     * collapses the search view and does not close the activity.
     */
    private var _show_search = 0

    //acitonbar_title
    private val _activity_title = "选择接收人"

    /**
     * Current recipient selection, seeded from the Intent. The same instance is handed to each new
     * adapter, then sent onward by onClick and broadcast by finish.
     */
    private var _select_list_model = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()

    /**
     * Collects selected contacts whose id was not found in a loaded list page, so they are kept
     * even though no row shows them.
     */
    private var _temp_list_model = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()

    /**
     * Latest list page from the presenter; its items get select set to true when their id is in
     * the selection.
     */
    private var _list_model = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()

    /**
     * Prefix taken from the Intent and placed before the recipient names, both in the header text
     * and in the value passed on by onClick.
     */
    private var _advice_index: String? = ""

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Receivers are registered before any view exists; each receiver's handler uses views, so
        // those broadcasts are only expected after setContentView has run in _init_view.
        BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)
                ._get_broadcast("_get_readtape_advice_contact_select", _br_select)
        BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)
                ._get_broadcast("_get_readtape_advice_contact_finish", _br_finish)
        BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)
                ._get_broadcast("_get_readtape_advice_contact_refresh", _br_refresh)
        BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)
                ._get_broadcast("_get_readtape_advice_contact_keyboard", _br_keyboard)
        _init_bundle()
        _init_view()
        // The branch id falls back from the Intent extra to the global _branch_id, then to "0".
        // The empty keyword loads the full, unfiltered list.
        _presenter_main_chat_org(this)._get_main_search_contact_list(intent?.getStringExtra("_branch_id")
                ?: _branch_id ?: "0", "", intent.getStringExtra("_org_id"), true)

    }

    private fun _init_bundle()
    {
        // If the extra is absent, the selection starts as an empty list. A present extra is cast
        // without checking the type of its elements.
        _select_list_model = intent?.getSerializableExtra("_readtape_type_contact_model")
                ?.let { it as ArrayList<MainChatOrgListModel.MsgModel.ObjModel> }?:ArrayList()
        _advice_index = intent.getStringExtra("_advice_index")
    }

    private fun _init_view()
    {
        _init_action(R.layout.activity_readtape_type_contact_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_org_name")?:_activity_title
        // List and error views both start hidden until the first presenter result decides which
        // one to show.
        findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).visibility = View.GONE

        findViewById<RelativeLayout>(R.id._readtape_type_contact_list_error).apply {
            visibility = View.GONE
        }

        findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).apply {
            layoutManager = LinearLayoutManager(this@ReadtapeContactAdviceListActivity)
        }
        _get_select_title()
    }

    /**
     * Builds the header as the prefix, a space, then each name followed by a comma, and drops the
     * last character. For prefix "A" and names Li and Wang, "A Li,Wang," becomes "A Li,Wang". With
     * no names, only the space is cut.
     */
    private fun _get_select_title()
    {
        var select_title = "${_advice_index} "
        for (i in _select_list_model.indices)
        {
            select_title +="${_select_list_model[i].name},"
        }
        select_title = select_title.substring(0, select_title.length - 1)
        findViewById<TextView>(R.id._readtape_type_contact_title).text = select_title
        // Only an empty prefix with no selection gives "" (" " cut to ""). In that case the spacer
        // view is shown instead of the header.
        if (select_title.isNullOrEmpty())
        {
            findViewById<View>(R.id._readtape_type_contact_space).visibility = View.VISIBLE
            findViewById<TextView>(R.id._readtape_type_contact_title).visibility = View.GONE
        }
        else
        {
            findViewById<View>(R.id._readtape_type_contact_space).visibility = View.GONE
            findViewById<TextView>(R.id._readtape_type_contact_title).visibility = View.VISIBLE
        }
    }

    override fun _get_user_permission()
    {

    }
    /**
     * Returns coarse and fine location as the permission set for the BaseActivity permission hook;
     * the matching _get_user_permission callback does nothing.
     */
    override fun _set_user_permission(): Array<String>
    {
        return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun _get_main_org_list(_result: Boolean,
                                    _interface_name: String,
                                    _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
                                    _error: String?,
                                    _page: Int?,
                                    _refresh: Boolean?,
                                    _other: HashMap<String, Any>?)
    {
        // An empty first page counts as "no results" and shows the error layout. Empty later pages
        // fall through and still show the list.
        if (_page == 1 && _model.size == 0)
        {
            findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._readtape_type_contact_list_error).visibility = View.VISIBLE
        }
        else
        {
            findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._readtape_type_contact_list_error).visibility = View.GONE
            // When _result is false, the list stays visible with its previous adapter and _error
            // is not shown.
            if (_result)
            {
                _list_model = _model
                findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id._readtape_type_contact_list_error).visibility = View.GONE
                //判断选中
                for (j in _select_list_model.indices)
                {
                    var _temp = true
                    for (i in _list_model.indices)
                    {
                        if (_list_model[i].id == _select_list_model[j].id)
                        {
                            _list_model[i].select = true
                            _temp = false
                        }
                    }
                    if (_temp)
                    {
                        _temp_list_model.add(_select_list_model[j])
                    }
                }
                // A new adapter is built on every result, and the selection list is passed as the
                // same instance rather than a copy.
                _adapter = ReadtapeContactAdviceListAdapter(_select_list_model, _advice_index?:"", this, _list_model, R.layout.item_department_list_kt)
                findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).adapter = _adapter
            }
        }
    }


    override fun onCreateOptionsMenu(_menu: Menu?): Boolean
    {
        menuInflater.inflate(R.menu.base_search_menu, _menu)
        //搜索按钮
        val _search_menu = _menu?.findItem(R.id.action_search)
        _search_view = _search_menu?.actionView as? AutoCompleteSearchView
        _search_view?.apply {
            queryHint = "搜索接收人"
        }
        // Losing focus reloads the full list with an empty keyword, restores the title and
        // collapses the search. Gaining focus clears the title so the search field can use the
        // action bar.
        _search_view?.setOnQueryTextFocusChangeListener { _, _has_focus ->
            if (!_has_focus)
            {
                _presenter_main_chat_org(this@ReadtapeContactAdviceListActivity).
                    _get_main_search_contact_list(intent?.getStringExtra("_branch_id") ?: _branch_id ?: "0",
                        "", intent.getStringExtra("_org_id"), true)
                findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_org_name")?:_activity_title
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true
                _show_search = 0
            }
            else
            {
                _search_view?.visibility = View.VISIBLE
                _search_view?.isIconified = false
                _show_search = 1
                findViewById<TextView>(R.id._action_title).text = ""
            }

        }
        // Returning true consumes the close action, and the view is kept visible instead of being
        // hidden.
        _search_view?.setOnCloseListener { _search_view?.visibility = View.VISIBLE;true }
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener
        {
            override fun onQueryTextSubmit(_query: String): Boolean
            {
                return true
            }

            // Each keystroke sends a new search with the current text. Submit does nothing extra
            // because results already follow the typed text.
            override fun onQueryTextChange(_text: String): Boolean
            {
                _presenter_main_chat_org(this@ReadtapeContactAdviceListActivity)._get_main_search_contact_list(intent?.getStringExtra("_branch_id")
                        ?: _branch_id ?: "0", _text, intent.getStringExtra("_org_id"), true)
                return true
            }
        })
        return true
    }

    override fun onClick(_view: View?)
    {
        when(_view?.id)
        {
            R.id._readtape_type_contact_add_btn->
            {
                _get_select_user_list()
                // _get_select_user_list has an empty body, so this check reads the selection
                // exactly as the adapter left it.
                if(_select_list_model.size == 0)
                {
                    _hzkj_toast_error(this@ReadtapeContactAdviceListActivity, "请至少选择一个接收人")
                }
                else
                {
                    _show_search = 0
                    var _receive_message = ""
                    for (i in _select_list_model.indices)
                    {
                        // Names are joined with "、" and have no trailing separator. For prefix
                        // "1." and names Li and Wang, the value sent is "1.Li、Wang".
                        _receive_message = if (i == _select_list_model.size - 1)
                            "${_receive_message}${_select_list_model[i].name}"
                        else
                        "${_receive_message}${_select_list_model[i].name}、"
                    }
                    val _title = findViewById<TextView>(R.id._readtape_type_contact_title)
                    // _title carries the header text built by _get_select_title, which differs
                    // from the "、"-joined string in its separator and in the space after the
                    // prefix.
                    startActivity<ReadtapeAdviceListActivity>("_advice_index" to _advice_index + _receive_message,
                            "_param_type" to intent.getStringExtra("_param_type"),
                            "_title" to _title.text.toString(),
                            "_readtape_type_contact_model" to _select_list_model)
                }
            }

        }
    }

    override fun finish()
    {
        // With search open, back only collapses the search view and returns, so no broadcast is
        // sent and the activity is not finished.
        if(_show_search == 1)
        {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
            return
        }
        _get_select_user_list()
        // Sends the current selection back through a system broadcast, so the screen that launched
        // this one can pick up changes even when the user leaves with back.
        sendBroadcast(Intent("_get_readtape_advice_org_contact_info").putExtra("_readtape_type_contact_model", _select_list_model))
        // Unregisters here so that no receiver fires while the activity is closing. _br_tag stops
        // onDestroy from unregistering a second time.
        if (_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)._get_un_broadcast(_br_keyboard)
            BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)._get_un_broadcast(_br_refresh)
            BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)._get_un_broadcast(_br_select)
        }
        super.finish()
    }

    override fun onDestroy()
    {
        if (_br_tag)
        {
            _br_tag = false
            BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)._get_un_broadcast(_br_keyboard)
            BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)._get_un_broadcast(_br_refresh)
            BroadCastUtil.getIns(this@ReadtapeContactAdviceListActivity)._get_un_broadcast(_br_select)
        }
        super.onDestroy()
    }

    private fun _get_select_user_list()
    {
    }

    /**
     * Set to true while the four receivers are registered. The first of finish or onDestroy clears
     * it and unregisters them.
     */
    private var _br_tag = true

    /**
     * Rebuilds the header whenever another component reports that the selection changed.
     */
    private val _br_select = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context, _intent: Intent)
        {
            _get_select_title()
        }
    }

    /**
     * Reloads the full list with an empty keyword. The branch and org ids come from the activity's
     * Intent, not from the broadcast Intent.
     */
    private val _br_refresh = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context, _intent: Intent)
        {
            _presenter_main_chat_org(this@ReadtapeContactAdviceListActivity)._get_main_search_contact_list(intent?.getStringExtra("_branch_id") ?: _branch_id
                    ?: "0", "", intent.getStringExtra("_org_id"), _refresh = true)
        }
    }

    private val _br_finish = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context, _intent: Intent?)
        {
            // Clears the search flag first; otherwise finish would collapse the search view and
            // return without closing the activity.
            _show_search = 0
            KeyBoardUtil._close_key_board(this@ReadtapeContactAdviceListActivity, findViewById(R.id._readtape_type_contact_search_edit))
            this@ReadtapeContactAdviceListActivity.finish()
        }
    }

    //关闭键盘广播
    private val _br_keyboard = object : BroadcastReceiver()
    {
        override fun onReceive(_context: Context, _intent: Intent)
        {
            KeyBoardUtil._close_key_board(this@ReadtapeContactAdviceListActivity, findViewById(R.id._readtape_type_contact_search_edit))
        }
    }

}
