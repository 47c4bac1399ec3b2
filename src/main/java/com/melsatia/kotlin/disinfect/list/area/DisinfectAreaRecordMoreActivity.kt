/*
 * Shows the cleaning-area records for one site, filtered by school term, in a pull-to-refresh
 * list. On create, the site id is read from the intent, the refresh layout and list are set up,
 * and the term list is requested. The term callback fills a popup menu, picks a term and then asks
 * for the first page of records. Each record response goes to _get_disinfect_area_record_list,
 * which builds or updates the adapter and turns load-more on or off. Picking a term in the popup
 * stores its id and reloads the records.
 */
package com.melsatia.kotlin.disinfect.list.area

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_area_record_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaRecordListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaRecordListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface

/**
 * Acts as the view for both presenters, so the term callback and the record-list callback both
 * arrive on this activity.
 */
class DisinfectAreaRecordMoreActivity
    : BaseNotAutoActivity()
    , View.OnClickListener
    , ViewDisinfectAreaRecordListInterface
    , ViewGardenStandTermListInterface
{
    private var _adapter: DisinfectAreaInfoRecordListAdapter? = null
    // Only its id is ever set, and it is replaced with a new object each time a term is chosen.
    var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null
    private val _activity_title: String = "更多记录"
    // The default is overwritten in onCreate by the intent extra, which may be null, so every
    // request falls back to "0".
    private var _site_id: String? = "0"
    // Set from each record response, and sent back unchanged by _get_load for the next page.
    var _page = 1
    // Despite its name, this holds the chosen term's id, which is sent as the second request
    // argument; it stays empty until the term callback runs.
    var _select_date = ""

    // Starts empty and is filled only by a successful, non-empty term response; onClick relies on
    // its size.
    var _term_menu_list_model: ArrayList<MenuListModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _site_id = intent.getStringExtra("_site_id")
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_disinfect_area_record_more_layout_kt)

        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = _activity_title

        // Both timing methods return 1000, so in practice load-more and refresh are always enabled
        // and each finish call is given that delay.
        if (_get_load_time() > 0) {
            findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).setEnableLoadMore(true)
            findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).setOnLoadMoreListener {
                _get_load()
                // The finish call runs at once rather than waiting for the response, so the
                // spinner closes after the delay whether or not data has arrived.
                findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).finishLoadMore(_get_load_time())
            }
        } else {
            findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).setEnableLoadMore(false)
        }

        if (_get_refresh_time() > 0) {
            findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).setEnableRefresh(true)
            findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).setOnRefreshListener {
                _get_refresh()
                findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).finishRefresh(_get_refresh_time())
            }
        } else {
            findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).setEnableRefresh(false)
        }

        findViewById<RecyclerView>(R.id._qqkj_recycler_view).layoutManager = LinearLayoutManager(this)

        findViewById<LinearLayout>(R.id._disinfect_scan_record_more_term_layout).setOnClickListener(this)

        // Records are not requested here; the first record request waits for the term callback so
        // that a term id can be sent.
        _get_term()
    }

    // Asks for the next page, using the _page stored by the last record response.
    fun _get_load() {
        _presenter_disinfect_area_record_list(this)
            ._get_disinfect_area_record_list_load(
                _site_id ?: "0"
                , _select_date
                , _page
            )
    }

    // Reloads from the start for the current site and term, passing HZ_PAGE_SIZE as the third
    // argument.
    fun _get_more_data() {
        _presenter_disinfect_area_record_list(this)
            ._get_disinfect_area_record_list_refresh(
                _site_id ?: "0"
                , _select_date
                , HttpRequestInterface.HZ_PAGE_SIZE
            )
    }

    fun _get_data() {
    }

    fun _get_load_time(): Int {
        return 1000
    }

    fun _get_refresh() {
        _get_more_data()
    }

    fun _get_refresh_time(): Int {
        return 1000
    }

    override fun onClick(_view: View?) {
        when (_view) {
            // Matches the clicked view by comparing it with the view found by id.
            findViewById<LinearLayout>(R.id._disinfect_scan_record_more_term_layout) -> {
                // 点击学期
                if (_term_menu_list_model.size == 0) {
                    // This is reached when the term request has not returned yet, failed, or gave
                    // an empty list.
                    _hzkj_toast_error(this, "没有学期可以筛选")
                    return
                } else {
                    _load_menu("_term"
                        , _term_menu_list_model
                        , findViewById(R.id._disinfect_scan_record_more_term_layout)
                    )
                }
            }
        }
    }

    // 取学期
    private fun _get_term(){
        _presenter_garden_stand_term_list(this
            )._get_gardenstand_term_list()
    }
    // Whether the request succeeds or fails, it ends by requesting records, so a failed term load
    // still shows records with an empty term id.
    override fun _get_gardenstand_term_list(
        _result: Boolean
        , _interface_name: String
        , _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>
        , _error: String?
        , _page: Int?
        , _refresh: Boolean?
        , _other: HashMap<String, Any>?
    ){
        if (_result) {
            if (_model.size > 0) {
                _term_menu_list_model.clear()
                var _term_default = false
                val _model_size = _model.size
                // For example, three terms with the second marked "Y" get seq_no "1", "2" and "3",
                // and the second becomes the selection. If several are marked "Y", the last one
                // wins.
                for (i in 0 until _model_size) {
                    _model[i].seq_no = (i+1).toString()
                    if (_model[i].is_default == "Y") {
                        _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                        _term_model?.id = _model[i].id
                        _select_date = _term_model?.id ?: ""

                        findViewById<TextView>(R.id._disinfect_scan_record_more_term_txt).text = _model[i].other_name
                        _term_default = true
                    }
                    _term_menu_list_model.add(MenuListModel(
                        _model[i].seq_no
                        , _model[i].other_name
                        , _model[i].id
                    ))
                }
                // If no term is marked as default, the first term is chosen, so a non-empty list
                // always leaves a selection.
                if (!_term_default) {
                    if (_model.size > 0) {
                        _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                        _term_model?.id = _model[0].id

                        _select_date = _model[0].id ?: ""
                        findViewById<TextView>(R.id._disinfect_scan_record_more_term_txt).text = _model[0].other_name
                    }
                }
            }
        }

        _get_more_data()
    }

    override fun _get_disinfect_area_record_list(
        _result: Boolean
        , _interface_name: String
        , _model: ArrayList<DisinfectAreaRecordListModel.ObjModel.ListModel>
        , _error: String?
        , _page: Int?
        , _refresh: Boolean?
        , _other: HashMap<String, Any>?
    ) {
        // A null page is stored as 1.
        this._page = _page ?: 1

        // A full page suggests there may be more, so load-more is enabled; a shorter page ends
        // paging.
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            findViewById<SmartRefreshLayout>(R.id._qqkj_smart_view).setEnableLoadMore(false)
        }

        // The first response always creates the adapter, whatever _refresh says; later responses
        // are refreshed or appended.
        if (_adapter == null) {
            _adapter = DisinfectAreaInfoRecordListAdapter(
                this
                , _model
                , R.layout.item_disinfect_area_record_list_layout_kt
            )
            findViewById<RecyclerView>(R.id._qqkj_recycler_view).adapter = _adapter
        } else {
            if (_refresh == null) {
                // Returning here also skips the empty-image update below.
                return
            }
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }

        // This _page is the callback parameter, not the field, so a null page hides the error
        // image even when the list is empty.
        if (_page == 1 && _model.size == 0) {
            findViewById<ImageView>(R.id._qqkj_error).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id._qqkj_error).visibility = View.GONE
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    fun _load_menu(
        _type: String
        , _menu_list: ArrayList<MenuListModel>
        , _view: View
    ) {
        // The popup is anchored to the given view and rebuilt on every click, so it always shows
        // the current list.
        val pop = PopupMenu(this, _view)
        val menu = pop.getMenu()

        for (i in 0 until _menu_list.size) {
            // Each item's id is the parsed _menu_id (0 when null), and the list index keeps items
            // in list order.
            menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }

        //通过代码设置PopupMenu菜单的点击事件
        pop.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                //item 为按下的子菜单项
                for (i in 0 until _menu_list.size) {
                    // The loop stops at the first entry whose id matches, so entries with the same
                    // id resolve to the earliest one.
                    if (item.itemId == _menu_list[i]._menu_id?.toInt()) {
                        when (_type) {
                            "_term" -> {
                                _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                                // The term id comes from _menu_remark, not from the numeric menu
                                // id.
                                _term_model?.id = _menu_list?.get(i)?._menu_remark
                                findViewById<TextView>(R.id._disinfect_scan_record_more_term_txt).text = _menu_list?.get(i)?._menu_name
                                _select_date = _term_model?.id ?: ""
                            }
                        }
                        // Reloading runs for any matched item, whatever _type is.
                        _get_more_data()
                        break
                    }
                }
                // Returning true consumes the click even if no entry matched.
                return true
            }
        })
        pop.show()
    }

}
