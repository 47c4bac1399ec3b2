/*
 * Shows one way's disinfect management records for a single month, filtered by term and month.
 * Loading runs as a chain of presenter callbacks. The term list picks a term and requests that
 * term's months. The month list picks a month and sets _select_date, then requests the records.
 * The record callback fills the RecyclerView or shows the error view. Popup menus built from the
 * stored term and month lists let the user restart the chain at the month step or the record step.
 * _term_model, _month_model and _select_date carry the current choice from one step to the next.
 */
package com.melsatia.kotlin.disinfect.list.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_manage_list
import hzkj.hzkj_data_library.base.global._presenter_disinfect_month_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectMonthListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectMonthListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Implements the three presenter view interfaces so that each presenter created below with this
 * fragment can report its result to the matching override.
 */
class DisinfectManageMonthListFragment : Fragment(), View.OnClickListener, ViewDisinfectMonthListInterface, ViewDisinfectManageListInterface, ViewGardenStandTermListInterface {
    /**
     * Holds either an entry taken from the month list or, after a menu pick, a fresh model with
     * only month_id set.
     */
    var _month_model: DisinfectMonthListModel.ObjModel? = null
    /**
     * Only its id is ever set here; _get_month_data sends that id, or an empty string while this
     * is still null.
     */
    var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null
    private var _view: View? = null
    /**
     * _way_id and _way_name are never assigned in this class. _get_data and the adapter read them,
     * and a null _way_id is sent as an empty string.
     */
    var _way_id: String? = null
    var _way_name: String? = null
    private var _br_tag = true
    /**
     * Month string sent as the date of the record request. It starts empty and is filled from
     * _get_time_3 in _init_view, then replaced by a month_id once a month is chosen.
     */
    var _select_date = ""
    //展示数据
    var _list_model = ArrayList<DisinfectManageListModel.ObjModel>()
    /**
     * Each entry holds a 1-based sequence number, the shown name and a remark. For terms the
     * remark is the term id. For months both the name and the remark are the month_id.
     */
    var _term_menu_list_model = ArrayList<MenuListModel>()
    /**
     * Rebuilt only when the month callback succeeds, and emptied when it fails or returns no
     * months.
     */
    var _month_menu_list_model = ArrayList<MenuListModel>()

    /**
     * 创建视图回调
     */
    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only once and hands back the same view on later calls, so the listeners and
        // adapter set on it are kept.
        if (_view == null) {//如果视图没有加载
            //找到资源layout视图
            _view = _inflater.inflate(R.layout.fragment_disinfect_month_layout_kt, container, false)
        }
        return _view
    }

    /**
     * 视图创建后
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here rather than in onCreateView, so requireView() already returns the inflated
        // layout.
        _init_view(_view)
    }

    /**
     * 初始化View
     */
    private fun _init_view(_view: View?) {
        //月份标识
        _select_date = DateFormatUtil()._get_time_3(Date())

        // Both header layouts share this fragment as listener; onClick tells them apart by
        // comparing view identity.
        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_date_layout)
                .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_term_layout)
                .setOnClickListener(this)

        //初始化RecyclerView
        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_month_recycler)
                .layoutManager = LinearLayoutManager(activity)

        //获取学期列表
        _get_term()
    }

    /**
     * 获取学期列表
     */
    private fun _get_term() {
        //获取学期列表
        _presenter_garden_stand_term_list(this)
                ._get_gardenstand_term_list()
    }

    /**
     * 获取学期列表回调
     */
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Numbers the terms 1..n in seq_no and picks the one with is_default "Y"; if several are
        // marked, the last one wins. Example: three terms with the second marked default get seq
        // 1, 2, 3 and the second is shown. With no default, the first term is used. An empty list
        // or a failed request hides the month header and ends the chain, so neither months nor
        // records are requested. In that case the old term menu entries are kept.
        if (_result) {//如果请求成功
            //如果有数据
            if (_model.size > 0) {
                //清空学期列表数据
                _term_menu_list_model.clear()
                //默认学期是否添加
                var _term_default = false
                //遍历数据
                for (i in _model.indices) {
                    //序号
                    _model[i].seq_no = (i + 1).toString()

                    //如果是默认数据
                    if (_model[i].is_default == "Y") {
                        //生成学期实体
                        _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                        //设置id
                        _term_model?.id = _model[i].id
                        //找到学期视图
                        val _term = requireView().findViewById<TextView>(R.id._fragment_disinfect_month_term)
                        //设置学期
                        _term.text = _model[i].other_name
                        //设置默认学期已添加
                        _term_default = true
                    }

                    //生成学期实体
                    val _menu_model = MenuListModel(_model[i].seq_no, _model[i].other_name, _model[i].id)
                    //添加学期
                    _term_menu_list_model.add(_menu_model)
                }

                //如果默认学期没有添加
                if (!_term_default && _model.size > 0) {
                    //初始化学期
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                    //设置id
                    _term_model?.id = _model[0].id
                    //找到学期视图
                    val _term = requireView().findViewById<TextView>(R.id._fragment_disinfect_month_term)
                    //设置学期
                    _term.text = _model[0].other_name
                }

                //获取月份列表
                _get_month_data()
            } else {//如果没有数据
                //找到月份View
                requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_date_layout).visibility = View.GONE
            }
        } else {//请求错误
            //找到月份View
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_date_layout).visibility = View.GONE
        }
    }

    /**
     * 获取月份列表
     */
    private fun _get_month_data() {
        //获取月份列表
        _presenter_disinfect_month_list(this)
                ._get_disinfect_month_list(_term_model?.id ?: "")
    }

    /**
     * 月份列表回调
     */
    override fun _get_disinfect_month_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectMonthListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Whatever the month result, _get_data still runs below. On failure or an empty list, the
        // month menu is cleared and _select_date returns to the current date, as in _init_view.
        if (_result) {//如果获取数据成功
            //判断是否添加了本月
            var _add_month = false
            //如果有数据
            if (_model.size > 0) {
                //清理月份列表
                _month_menu_list_model.clear()

                //遍历数据
                for (i in _model.indices) {
                    //序号
                    _model[i].seq_no = (i + 1).toString()

                    //如果是本月
                    if (DateFormatUtil()._get_time_5(Date()) == _model[i].month_id) {
                        // Matches today's month, formatted by _get_time_5, against month_id; if
                        // several entries match, the last one stays selected.
                        _add_month = true
                        _month_model = _model[i]

                        // Makes the record request built by _get_data below use this month.
                        _select_date = _month_model?.month_id ?: ""

                        //找到月份
                        val _month = requireView().findViewById<TextView>(R.id._fragment_disinfect_month_date)
                        //设置已选择月份
                        _month.text = _model[i].month_id
                    }

                    //生成月份菜单实体
                    val _menu_model = MenuListModel(_model[i].seq_no, _model[i].month_id, _model[i].month_id)

                    //添加月份菜单
                    _month_menu_list_model.add(_menu_model)
                }

                //如果没有添加本月并且列表有数据
                if (!_add_month && _model.size > 0) {
                    //获取第一个月份的数据
                    _month_model = _model[0]

                    // With no entry for the current month, the first month in the list becomes the
                    // selection, both for the request and on screen.
                    _select_date = _month_model?.month_id ?: ""

                    //找到月份
                    val _month = requireView().findViewById<TextView>(R.id._fragment_disinfect_month_date)
                    //设置已选择月份
                    _month.text = _month_model?.month_id ?: ""
                }

                //找到月份View
                requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_date_layout).visibility = View.VISIBLE
            } else {//如果没有数据
                // Clearing the menu makes a later tap on the month header show the "no month"
                // toast instead of an empty popup.
                _month_menu_list_model.clear()
                _month_model = null
                // Falls back to the _init_view value, so _get_data still sends the current date's
                // string.
                _select_date = DateFormatUtil()._get_time_3(Date())
                //找到月份View
                requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_date_layout).visibility = View.GONE
            }
        } else {//获取数据失败
            // Same reset as the empty case; the record request below still runs with the current
            // date.
            _month_menu_list_model.clear()
            _month_model = null
            _select_date = DateFormatUtil()._get_time_3(Date())
            //找到月份View
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_date_layout).visibility = View.GONE
        }

        //获取数据
        _get_data()
    }

    /**
     * 获取数据
     */
    fun _get_data() {
        //获取数据
        _presenter_disinfect_manage_list(this)
                ._get_disinfect_manage_list("m", _select_date, _way_id ?: "")
    }

    /**
     * 消毒管理列表回调
     */
    override fun _get_disinfect_manage_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectManageListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        //清理数据
        _list_model.clear()
        // The list was cleared above in every case, so a failure leaves it empty and only the
        // error view shows. On success a new adapter is built each time over the same _list_model
        // instance, passing "m", _select_date and _way_id, the same values that were sent with the
        // request.
        if (_result) {//如果获取数据成功
            //找到RecyclerView
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_month_recycler).visibility = View.VISIBLE

            //添加数据
            _list_model.addAll(_model)

            //找到RecyclerView
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_month_recycler).adapter = DisinfectManageFragmentListAdapter(_way_name, "m", _select_date, _way_id ?: "", activity, _list_model, R.layout.item_disinfect_manage_list_layout_kt)

            //找到异常视图
            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_month_error).visibility = View.GONE
        } else {//获取数据失败
            //找到RecyclerView
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_month_recycler).visibility = View.GONE
            //找到异常视图
            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_month_error).visibility = View.VISIBLE
        }
    }

    /**
     * 弹出选择框
     */
    fun _load_menu(_type: String, _menu_list: ArrayList<MenuListModel>, _view: View) {
        //新建弹出式菜单
        val _menu = PopupMenu(activity, _view)
        //获取菜单
        val _menu_layout = _menu.menu
        //循环添加菜单
        for (i in _menu_list.indices) {
            //添加菜单
            _menu_layout.add(Menu.NONE, Integer.parseInt(_menu_list[i]._menu_id ?: "0"), i, _menu_list[i]._menu_name)
        }
        //设置点击事件
        _menu.setOnMenuItemClickListener { item ->
            //循环获取菜单数据
            for (i in _menu_list.indices) {
                //如果点击标识和菜单id相同
                if (_menu_list[i]._menu_id?.let { item.itemId == Integer.parseInt(it) } == true) {
                    //如果是学期
                    if (_type == "_term") {
                        //初始化学期实体
                        _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                        //设置id
                        _term_model?.id = _menu_list[i]._menu_remark

                        //找到学期视图
                        val _term = requireView().findViewById<TextView>(R.id._fragment_disinfect_month_term)
                        //设置已选择学期
                        _term.text = _menu_list[i]._menu_name

                        //获取月份列表
                        _get_month_data()
                    } else {//如果是月份
                        //初始化月份实体
                        _month_model = DisinfectMonthListModel.ObjModel()
                        //设置id
                        _month_model?.month_id = _menu_list[i]._menu_name

                        // A month picked from the menu goes straight to the record request; the
                        // month list is not fetched again. Picking a term instead re-runs
                        // _get_month_data, which resets the month and then reloads the records.
                        _select_date = _month_model?.month_id ?: ""

                        //找到月份
                        val _month = requireView().findViewById<TextView>(R.id._fragment_disinfect_month_date)
                        //设置已选择月份
                        _month.text = _month_model?.month_id ?: ""

                        //获取数据
                        _get_data()
                    }
                    // Menu item ids come from Integer.parseInt of each seq_no, or 0 when _menu_id
                    // is null, so within one list the first entry whose id equals the clicked
                    // item's id is handled and the search stops.
                    break
                }
            }

            // Returning true marks the menu click as handled.
            true
        }
        //显示菜单
        _menu.show()
    }

    /**
     * Both menu lists are empty until their callbacks have succeeded, for example while the term
     * request is still pending. In that state a tap only shows the toast.
     */
    override fun onClick(_view: View) {
        //如果是月份
        if (_view == requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_date_layout)) {
            //如果没有菜单
            if (_month_menu_list_model.size == 0) {
                //提示信息
                _hzkj_toast_error(activity, "没有月份可以筛选")

                // Returning here keeps _load_menu from opening a popup with no items.
                return
            }

            //加载菜单
            _load_menu("_month", _month_menu_list_model, requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_date_layout))
        } else if (_view == requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_term_layout)) {//如果是学期
            //如果没有菜单
            if (_term_menu_list_model.size == 0) {
                //提示信息
                _hzkj_toast_error(activity, "没有学期可以筛选")

                // Same early exit for the term header when no terms have been loaded.
                return
            }

            //加载菜单
            _load_menu("_term", _term_menu_list_model, requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_month_term_layout))
        }
    }

    /**
     * Clears _br_tag before handing off to the superclass's onDestroy.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }

        super.onDestroy()
    }
}
