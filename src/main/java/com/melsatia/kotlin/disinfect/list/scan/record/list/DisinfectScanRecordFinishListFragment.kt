/*
 * Shows a paged list of finished disinfection records that the user filters by term and by
 * disinfection way. Loading runs as a chain of presenter callbacks: the term list is fetched
 * first, its callback picks a term and requests the way list, and the way callback picks a way and
 * requests page one of the records. The two header layouts open popup menus whose choices
 * overwrite _select_date or _way_id and then reload page one. Pull-to-refresh reloads page one,
 * and load-more sends the stored _page.
 */
package com.melsatia.kotlin.disinfect.list.scan.record.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanAreaOldListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanFinishListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanFinishListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface

import kotlinx.android.synthetic.main.fragment_disinfect_scan_finish_layout_kt.view.*

import org.json.JSONObject

/**
 * 消毒记录已完成Fragment
 */
class DisinfectScanRecordFinishListFragment : Fragment(), View.OnClickListener, ViewDisinfectScanAreaListInterface, ViewDisinfectScanFinishListInterface,
        ViewGardenStandTermListInterface {
    /**
     * Holds the inflated layout so that onCreateView returns the same view instead of inflating
     * again when the fragment's view is recreated.
     */
    private var _view: View? = null
    private var _adapter: DisinfectScanRecordFragmentFinishListAdapter? = null
    var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null

    /**
     * Overwritten by every record-list callback with the page it reports, or 1 when that is null,
     * and sent with each load-more request.
     */
    var _page: Int = 1
    var _area_id: String? = "" //区域ID
    var _way_id: String? = "" //消毒方式 ID
    private var _br_tag = true
    /**
     * Holds the selected term's id and is sent as term_id.
     */
    var _select_date: String = "" //学期id
    /**
     * Menu entries store a 1-based sequence number as the id, the display name, and the term id or
     * way id as the remark.
     */
    var _term_menu_list_model = arrayListOf<MenuListModel>()
    var _type_menu_list_model = arrayListOf<MenuListModel>()

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) _view = _inflater.inflate(R.layout.fragment_disinfect_scan_finish_layout_kt, container, false)
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // _init_view ignores its argument and uses the fragment's view, which exists here because
        // onCreateView has already run.
        _init_view(_view)
        _get_term()
    }

    private fun _init_view(_view: View?) {
        // Both timing methods return 1000, so refresh and load-more are enabled, and each spinner
        // is closed after that delay whether or not the response has arrived.
        if (_get_load_time() > 0) {
            view!!._qqkj_smart_view.setEnableLoadMore(true)
            view!!._qqkj_smart_view.setOnLoadMoreListener {
                _get_load()
                view!!._qqkj_smart_view.finishLoadMore(_get_load_time())
            }
        } else {
            view!!._qqkj_smart_view.setEnableLoadMore(false)
        }
        if (_get_refresh_time() > 0) {
            view!!._qqkj_smart_view.setEnableRefresh(true)
            view!!._qqkj_smart_view.setOnRefreshListener {
                _get_refresh()
                view!!._qqkj_smart_view.finishRefresh(_get_refresh_time())
            }
        } else {
            view!!._qqkj_smart_view.setEnableRefresh(false)
        }
        view!!._qqkj_recycler_view.layoutManager = LinearLayoutManager(activity)
        view!!._fragment_disinfect_scan_finish_term_layout.setOnClickListener(this)
        view!!._fragment_disinfect_scan_finish_type_layout.setOnClickListener(this)
    }

    fun _get_data() {

    }

    fun _get_load_time(): Int {
        return 1000
    }

    fun _get_refresh_time(): Int {
        return 1000
    }

    /**
     * Sends the same filters as _get_finish_data, but branch_id is passed as get_branch_id returns
     * it rather than converted to Int, and the stored _page goes with the request.
     */
    fun _get_load() {
        val _presenter_disinfect_scan_finish_list = _presenter_disinfect_scan_finish_list(this)
        val _params = mapOf(
                "disi_area" to (_area_id?.toIntOrNull() ?: 0),    //消毒区域 ID
                "disi_way" to _way_id?.toInt(),      //消毒方式 ID
                "normal" to 1,
                "term_id" to _select_date,          //学期选择
                "branch_id" to get_branch_id()     //园所 ID
        )
        _presenter_disinfect_scan_finish_list._get_disinfect_scan_finish_list_load(JSONObject(_params), _page)
    }

    //获取已做消毒记录
    fun _get_finish_data() {
        // Requests page one with the current filters. It is called after the way list arrives, on
        // pull-to-refresh and after any menu choice, and a null or non-numeric _area_id is sent as
        // 0.
        val _presenter_disinfect_scan_finish_list = _presenter_disinfect_scan_finish_list(this)
        val _params = mapOf(
                "disi_area" to (_area_id?.toIntOrNull() ?: 0),    //消毒区域 ID
                "disi_way" to _way_id?.toInt(),      //消毒方式 ID
                "normal" to 1,
                "term_id" to _select_date,          //学期选择
                "branch_id" to get_branch_id()?.toInt()     //园所 ID
        )
        _presenter_disinfect_scan_finish_list._get_disinfect_scan_finish_list_refresh(JSONObject(_params))
    }

    //下拉刷新
    fun _get_refresh() {
        _get_finish_data()
    }

    /**
     * Matches the clicked view by identity against the two header layouts. An empty menu list
     * shows a toast instead of a menu, which happens before the matching list has loaded.
     */
    override fun onClick(_view: View?) {
        when (_view) {
            view!!._fragment_disinfect_scan_finish_term_layout -> {
                if (_term_menu_list_model.size == 0) {
                    _hzkj_toast_error(activity, "没有学期可以筛选")
                    return
                }
                _load_menu("_term", _term_menu_list_model, view!!._fragment_disinfect_scan_finish_term_layout)
            }
            view!!._fragment_disinfect_scan_finish_type_layout -> {
                if (_type_menu_list_model.size == 0) {
                    _hzkj_toast_error(activity, "没有类型可以筛选")
                    return
                }
                _load_menu("_type", _type_menu_list_model, view!!._fragment_disinfect_scan_finish_type_layout)
            }
        }
    }

    private fun _get_term() {
        val _presenter_garden_stand_term_list = _presenter_garden_stand_term_list(this)
        _presenter_garden_stand_term_list._get_gardenstand_term_list()
    }

    /**
     * Numbers the terms from 1 and builds the term menu. It selects a term marked "Y", and if
     * several are marked the last one wins because the loop keeps overwriting. With three terms
     * where only the second is "Y", seq_no becomes 1, 2, 3 and _select_date takes the second id.
     * With no "Y" term, the first term is used.
     */
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        //获取学期列表
        if (_result) {
            if (_model.size > 0) {
                _term_menu_list_model.clear()
                var _term_selected_tag = false
                for (i in 0 until _model.size) {
                    _model[i].seq_no = (i + 1).toString()
                    if (_model[i].is_default == "Y") {
                        _term_selected_tag = true
                        _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                        _term_model?.id = _model[i].id

                        _select_date = _term_model?.id ?: ""
                        view!!._fragment_disinfect_scan_finish_term_txt.text = _model[i].other_name//标题
                    }
                    _term_menu_list_model.add(MenuListModel(_model[i].seq_no, _model[i].other_name, _model[i].id))
                }
                // The size check repeats the outer one, so this branch depends only on no term
                // being marked default.
                if (!_term_selected_tag && _model.size > 0) {
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                    _term_model?.id = _model[0].id

                    _select_date = _model[0].id ?: ""
                    view!!._fragment_disinfect_scan_finish_term_txt.text = _model[0].other_name//标题
                }
            }
        }
        // Runs even on failure or an empty list, so the chain continues with whatever term id was
        // already set.
        _get_area_data()
    }

    private fun _get_area_data() {
        val _init = _presenter_disinfect_scan_area_list(this)
        _init._get_disinfect_scan_finish_list(_area_id ?: "0")
    }

    /**
     * Builds the way menu from the response and selects the first way. On failure or an empty
     * list, _way_id becomes "0" and the header text is left unchanged. In every case page one is
     * then requested.
     */
    override fun _get_disinfect_scan_area_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectScanAreaOldListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            if (_model.size > 0) {
                _type_menu_list_model.clear()
                for (i in _model.indices) {
                    _model[i].seq_no = (i + 1).toString()
                    _type_menu_list_model.add(MenuListModel(_model[i].seq_no, _model[i].way_name, _model[i].disi_way.toString()))
                }
                //重新赋值
                _way_id = _model[0].disi_way.toString()
                view!!._fragment_disinfect_scan_finish_type_txt.text = _model[0].way_name  //标题
            } else {
                _way_id = "0"
            }
        } else {
            _way_id = "0"
        }
        _get_finish_data()
    }

    /**
     * Handles both refresh and load-more responses. A page exactly _HZ_PAGE_SIZE long enables
     * load-more, on the assumption that more rows may follow.
     */
    override fun _get_disinfect_scan_finish_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectScanFinishListModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            view!!._qqkj_smart_view.setEnableLoadMore(true) //加载有效
            _hzkj_log("")
        } else {
            view!!._qqkj_smart_view.setEnableLoadMore(false) //加载无效
        }
        // The first response creates the adapter. Later responses replace the rows when _refresh
        // is true, append them when it is false, and are ignored when it is null.
        if (_adapter == null) {
            if (activity == null) return
            _adapter = DisinfectScanRecordFragmentFinishListAdapter(activity, _model, R.layout.item_disinfect_scan_finish_list_layout_kt) //Adapter
            view!!._qqkj_recycler_view.adapter = _adapter
        } else {
            var tag_refresh = _refresh
            // This early return also skips the error-view update below.
            if (tag_refresh == null) return
            if (tag_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }
        // The empty view is shown only when page 1 comes back empty. For example, an empty page 2
        // keeps the view hidden.
        if (_page == null || _page != 1 || _model.size != 0) view!!._qqkj_error.visibility = View.GONE else view!!._qqkj_error.visibility = View.VISIBLE
    }

    /**
     * Each item id is the entry's _menu_id parsed as Int, or 0 if that is null, and its order is
     * its list index. A click finds the entry with the same id, stores its remark as the term id
     * when _type is "_term" or as the way id otherwise, updates the header text and reloads page
     * one.
     */
    fun _load_menu(_type: String, _menu_list: ArrayList<MenuListModel>, _view: View) {
        val _menu = PopupMenu(activity, _view)
        val _menu_main = _menu.menu//加载主菜单
        for (i in 0 until _menu_list.size) {
            _menu_main.add(0, _menu_list[i]._menu_id?.toInt()
                    ?: 0, i, _menu_list[i]._menu_name)
        }
        _menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                for (i in 0 until _menu_list.size) {
                    if (item.itemId == _menu_list[i]._menu_id?.toInt()) {
                        when (_type) {
                            "_term" -> {
                                // Creates a fresh model that holds only the chosen id, as the term
                                // callback does.
                                _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                                _term_model?.id = _menu_list[i]._menu_remark
                                //修改学期

                                view!!._fragment_disinfect_scan_finish_term_txt.text = _menu_list[i]._menu_name//标题
                                _select_date = _term_model?.id ?: ""
                            }
                            else -> {
                                _way_id = _menu_list[i]._menu_remark
                                view!!._fragment_disinfect_scan_finish_type_txt.text = _menu_list[i]._menu_name//标题
                            }
                        }
                        _get_finish_data()
                        break
                    }
                }
                return true
            }
        })
        _menu.show()
    }

    override fun onDestroy() {
        // _br_tag is only ever cleared here, and nothing shown reads it.
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }
}
