/*
 * Shows disinfection-scan records for one area in four sections (day, week, month and term) by
 * fetching the term list first and then the records, with both results coming back through
 * presenter callbacks on this fragment. Once the activity is created, _init_view hides every
 * section, wires the clicks and asks for terms. The term callback picks the default or first term,
 * puts its id in _select_date and always calls _get_data. The record callback hides everything
 * again, then shows each section that got rows, or the error view. Picking from the term popup
 * changes _select_date and reloads, and each section's more link opens
 * DisinfectScanRecordMoreListActivity with a one-letter type.
 */
package com.melsatia.kotlin.disinfect.list.scan.record.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.disinfect.list.scan.record.more.DisinfectScanRecordMoreListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_scan_none_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanNoneListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanNoneListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.Date

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Serves as the view callback for both presenters and as the single click listener for five
 * layouts. Every view lookup goes through requireView(), which throws while no view exists, so
 * callbacks and clicks must arrive while the layout is attached.
 */
class DisinfectScanRecordNoneListFragment : Fragment(), ViewGardenStandTermListInterface, ViewDisinfectScanNoneListInterface, View.OnClickListener {

    /**
     * Inflated once and then kept, so later calls to onCreateView return this same instance
     * without inflating again.
     */
    private var _view: View? = null

    /**
     * Read and cleared only in onDestroy.
     */
    private var _br_tag = true

    //区域ID
    var _area_id: String? = null
    //区域名
    var _area_name: String? = null

    /**
     * Starts empty and is set to today's date by _init_view. It is replaced by the selected term's
     * id once terms load or a term is picked, and _get_data sends it as the second request
     * argument.
     */
    var _select_date = ""

    /**
     * Holds only the id of the selected term, and its other fields keep their defaults.
     */
    var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null

    /**
     * Rebuilt on each successful, non-empty term response. While it is empty, tapping the term
     * layout shows an error toast instead of the popup.
     */
    var _term_menu_list_model: ArrayList<MenuListModel> = arrayListOf()

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_disinfect_scan_none_layout_kt, container, false)
        }
        return _view
    }

    /**
     * _init_view runs here, after onCreateView has returned, so requireView() already yields the
     * inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _init_view(_view)
    }

    /**
     * Matches the clicked view by identity against fresh lookups of each clickable layout. A view
     * that matches none of them does nothing.
     */
    override fun onClick(_view: View) {
        when (_view) {
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_term_layout) -> {
                if (_term_menu_list_model.size == 0) {
                    _hzkj_toast_error(activity, "没有学期可以筛选")
                    return
                }
                _load_menu("_term", _term_menu_list_model, requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_term_layout))
            }
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_day_more) -> {
                // Does nothing if the fragment is detached. Otherwise it starts the more-records
                // screen with the extras _area_name (a section label), _area_id (passed even when
                // null) and _type, which is d, w, m or t for the day, week, month and term section
                // respectively.
                activity?.let { _act ->
                    AnkoInternals.internalStartActivity(_act, DisinfectScanRecordMoreListActivity::class.java, arrayOf(
                            Pair<String, String>("_area_name", "日消杀记录"),
                            Pair<String, String?>("_area_id", _area_id),
                            Pair<String, String>("_type", "d")
                    ))
                }
            }
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_week_more) -> {
                activity?.let { _act ->
                    AnkoInternals.internalStartActivity(_act,
                            DisinfectScanRecordMoreListActivity::class.java, arrayOf(
                            Pair<String, String>("_area_name", "周消杀记录"),
                            Pair<String, String?>("_area_id", _area_id),
                            Pair<String, String>("_type", "w")
                    ))
                }
            }
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_month_more) -> {
                activity?.let { _act ->
                    AnkoInternals.internalStartActivity(_act,
                            DisinfectScanRecordMoreListActivity::class.java, arrayOf(
                            Pair<String, String>("_area_name", "月消杀记录"),
                            Pair<String, String?>("_area_id", _area_id),
                            Pair<String, String>("_type", "m")
                    ))
                }
            }
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_term_more) -> {
                activity?.let { _act ->
                    AnkoInternals.internalStartActivity(_act, DisinfectScanRecordMoreListActivity::class.java, arrayOf(
                            Pair<String, String>("_area_name", "学期消杀记录"),
                            Pair<String, String?>("_area_id", _area_id),
                            Pair<String, String>("_type", "t")
                    ))
                }
            }
        }
    }

    /**
     * The order matters. _init_recycler hides every section before any data can arrive, and
     * _get_term comes last so that its callback finds the listeners and layout managers already in
     * place.
     */
    private fun _init_view(_view: View?) {

        //初始化RecyclerView
        _init_recycler()

        //加载当天时间
        _select_date = DateFormatUtil()._get_time_3(Date())

        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_day_more)
                .setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_week_more)
                .setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_month_more)
                .setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_term_more)
                .setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_scan_none_term_layout)
                .setOnClickListener(this)

        // Nested scrolling is turned off on all four lists, and each list then gets a vertical
        // LinearLayoutManager.
        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_day_recycler).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_week_recycler).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_month_recycler).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_term_recycler).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_day_recycler).layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_week_recycler).layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_month_recycler).layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_term_recycler).layoutManager = LinearLayoutManager(activity)

        //获取学期
        _get_term()
    }

    /**
     * 获取学期
     */
    private fun _get_term() {
        // A new presenter is built on each call with this fragment as its callback, and the result
        // arrives in _get_gardenstand_term_list.
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    /**
     * Calls _get_data at the end even when the request failed or returned no terms. In that case
     * _select_date keeps today's date, and the term label and menu stay as they were.
     */
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            var _boolean = false
            if (_model.size > 0) {
                // The menu is cleared only inside the non-empty branch, so an empty response keeps
                // the previous menu entries.
                _term_menu_list_model.clear()
                with(_model) {
                    forEachIndexed { _index, _model_child ->

                        _model[_index].seq_no = (_index + 1).toString()

                        // If several terms are marked Y, each one overwrites the previous, so the
                        // last marked term decides the label, _term_model and _select_date.
                        if (_model[_index].is_default == "Y") {
                            _boolean = true
                            _term_model = GardenStandTermListModel.MsgModel.ObjModel().apply {
                                id = _model[_index].id
                            }
                            _select_date = _term_model?.id ?: ""
                            requireView().findViewById<TextView>(R.id._fragment_disinfect_scan_none_term_txt).text = _model[_index].other_name
                        }

                        _term_menu_list_model.add(MenuListModel(_model[_index].seq_no, _model[_index].other_name, _model[_index].id))
                    }
                }
                // With no default, the first term is used. For terms A then B, neither marked Y,
                // A's id becomes _select_date and A's name is shown.
                if (!_boolean && _model.size > 0) {
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel().apply {
                        id = _model[0].id
                    }
                    _select_date = _model[0].id ?: ""
                    requireView().findViewById<TextView>(R.id._fragment_disinfect_scan_none_term_txt).text = _model[0].other_name
                }
            }
        }
        _get_data()
    }

    /**
     * Loads records for the current area, sending "0" when _area_id is null and the term id or
     * date held in _select_date. It runs after terms load and after each term pick, and the
     * results come back in _get_disinfect_scan_none_list.
     */
    fun _get_data() {
        _presenter_disinfect_scan_none_list(this)._get_disinfect_scan_none_list_refresh(_area_id
                ?: "0", _select_date, "", 5)
    }

    /**
     * Each call starts from a fully hidden state, so sections shown for a previously selected term
     * do not linger when the new response lacks them.
     */
    override fun _get_disinfect_scan_none_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectScanNoneListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        //初始化RecyclerView
        _init_recycler()

        if (_result) {
            if (_model.size > 0) {
                // Each item fills every section among day, week, month and term that has a
                // non-empty list. If every item is empty, nothing shows and the error view stays
                // hidden.
                for (i in 0 until _model.size) {
                    // When several items carry rows for the same section, later items replace the
                    // adapter set by earlier ones. With two items both holding day rows, the day
                    // list shows the second item's rows.
                    _model[i].let { _mi ->
                        if (_mi.day_obj != null && _mi.day_obj.list != null && _mi.day_obj.list.size > 0) {
                            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_day_head).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_day_recycler).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_day_recycler).adapter = DisinfectScanRecordFragmentNoneListAdapter(activity, _mi.day_obj.list, R.layout.item_disinfect_scan_none_list_layout_kt)
                            requireView().findViewById<View>(R.id._fragment_disinfect_scan_none_day_space).visibility = View.VISIBLE
                        }
                        if (_mi.week_obj != null && _mi.week_obj.list != null && _mi.week_obj.list.size > 0) {
                            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_week_head).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_week_recycler).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_week_recycler).adapter = DisinfectScanRecordFragmentNoneListAdapter(activity, _mi.week_obj.list, R.layout.item_disinfect_scan_none_list_layout_kt)
                            requireView().findViewById<View>(R.id._fragment_disinfect_scan_none_week_space).visibility = View.VISIBLE
                        }
                        if (_mi.month_obj != null && _mi.month_obj.list != null && _mi.month_obj.list.size > 0) {
                            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_month_head).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_month_recycler).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_month_recycler).adapter = DisinfectScanRecordFragmentNoneListAdapter(activity, _mi.month_obj.list, R.layout.item_disinfect_scan_none_list_layout_kt)
                            requireView().findViewById<View>(R.id._fragment_disinfect_scan_none_month_space).visibility = View.VISIBLE
                        }
                        // Unlike the other three sections, the term section has no spacer view to
                        // reveal.
                        if (_mi.term_obj != null && _mi.term_obj.list != null && _mi.term_obj.list.size > 0) {
                            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_term_head).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_term_recycler).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_term_recycler).adapter = DisinfectScanRecordFragmentNoneListAdapter(activity, _mi.term_obj.list, R.layout.item_disinfect_scan_none_list_layout_kt)
                        }
                    }
                }
            } else {
                // An empty list and a failed request both end with only the error view visible,
                // because _init_recycler has already hidden every section.
                requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_error).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_error).visibility = View.VISIBLE
        }
    }

    /**
     * Hides the three spacers, the error view and every section header and list. Both _init_view
     * and each record callback call it before showing anything.
     */
    private fun _init_recycler() {
        requireView().findViewById<View>(R.id._fragment_disinfect_scan_none_day_space).visibility = View.GONE
        requireView().findViewById<View>(R.id._fragment_disinfect_scan_none_week_space).visibility = View.GONE
        requireView().findViewById<View>(R.id._fragment_disinfect_scan_none_month_space).visibility = View.GONE

        requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_error).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_day_head).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_week_head).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_month_head).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_scan_none_term_head).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_day_recycler).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_week_recycler).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_month_recycler).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_term_recycler).visibility = View.GONE
    }

    /**
     * @param _type 类型
     * @param _menu_list 菜单列表
     * @param _view 弹出菜单依附的View
     */
    fun _load_menu(_type: String, _menu_list: ArrayList<MenuListModel>, _view: View) {
        // Builds a popup anchored to the given view. Item ids are each _menu_id parsed with
        // toInt(), which throws on non-numeric text and falls back to 0 only when the id is null,
        // and the item order follows the list index.
        with(PopupMenu(activity, _view)) {

            val _menu = this.menu

            _menu_list.forEachIndexed { _index, _menu_list_model ->
                _menu.add(0, _menu_list[_index]._menu_id?.toInt() ?: 0, _index, _menu_list[_index]._menu_name)
            }

            // Finds the first entry whose parsed id equals the clicked item's id, so with
            // duplicate ids the earlier entry wins. Only the _term type acts: it stores
            // _menu_remark as the term id, shows the entry's name, copies the id into _select_date
            // and reloads the records.
            setOnMenuItemClickListener { _item ->
                for (_index in 0 until _menu_list.size) {
                    val _item_id = _item.itemId
                    if (_item_id == (_menu_list[_index]._menu_id)?.toInt()) {
                        when (_type) {
                            "_term" -> {
                                _term_model = GardenStandTermListModel.MsgModel.ObjModel().apply {
                                    id = _menu_list[_index]._menu_remark
                                }
                                requireView().findViewById<TextView>(R.id._fragment_disinfect_scan_none_term_txt).text = _menu_list[_index]._menu_name
                                _select_date = _term_model?.id ?: ""
                                _get_data()
                            }
                        }
                        break
                    }
                }
                // Returning true marks the click as handled even when no entry matched.
                return@setOnMenuItemClickListener true
            }
            show()
        }
    }

    /**
     * Only clears _br_tag before the normal fragment teardown.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }

}
