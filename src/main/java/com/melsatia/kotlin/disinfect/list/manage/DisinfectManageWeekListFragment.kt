/*
 * Shows weekly disinfection report records for a chosen term and week. Loading runs as a chain:
 * view setup asks for the term list, its callback picks a term and asks for that term's weeks, and
 * the week callback picks a week and asks for the record list, whose callback binds a new adapter
 * to the recycler. The two popup menus re-enter this chain midway: picking a term reloads the
 * weeks and records, while picking a week reloads only the records. The selected term and week
 * live in _term_model, _week_model and _select_date, and each menu list is rebuilt by the matching
 * list callback.
 */
package com.melsatia.kotlin.disinfect.list.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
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
import hzkj.hzkj_data_library.base.global._presenter_disinfect_week_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWeekListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * 消杀上报记录---周列表
 */
class DisinfectManageWeekListFragment : Fragment(), View.OnClickListener, ViewDisinfectWeekListInterface,
    ViewDisinfectManageListInterface, ViewGardenStandTermListInterface {

    /**
     * Inflated once in onCreateView and returned again on later calls, so the same view tree is
     * reused.
     */
    private var _view: View? = null

    /**
     * Only its id is set; it is built fresh from the term list or a menu pick, and its id is the
     * term sent with the week request.
     */
    var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null
    /**
     * The chosen week: taken from the week list as the list entry itself, or built on a menu pick
     * holding only id and week_no. It is set to null when the week list fails.
     */
    var _week_model: DisinfectWeekListModel.ObjModel? = null

    /**
     * Sent with the record request and handed to the adapter; a null value is sent as an empty
     * string.
     */
    var _way_id: String? = null
    var _way_name: String? = null

    private var _br_tag = true
    var _select_date = ""
    var _list_model = ArrayList<DisinfectManageListModel.ObjModel>()

    /**
     * Menu entries built from the latest term list, with seq_no as the menu id, other_name as the
     * title and the term id as the remark, which a menu pick reads back.
     */
    var _term_menu_list_model = ArrayList<MenuListModel>()
    /**
     * Built the same way from the week list, with week_no as the title; it is emptied when the
     * week list fails, so the week selector then shows a toast instead of a menu.
     */
    var _week_menu_list_model = ArrayList<MenuListModel>()

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(
                R.layout.fragment_disinfect_week_layout_kt,
                container, false
            )
        }
        return _view
    }

    /**
     * Runs after onCreateView, so requireView() inside _init_view finds the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _init_view(_view)
    }

    /**
     * Matches the clicked view against the two selector layouts by id; an empty menu list shows an
     * error toast instead of an empty popup.
     */
    override fun onClick(_view: View?) {
        if (_view == requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_week_date_layout)) {
            if (_week_menu_list_model.size == 0) {
                _hzkj_toast_error(activity, "没有周次可以筛选")
                return
            }
            _load_menu(
                "_week", _week_menu_list_model,
                requireView().findViewById(R.id._fragment_disinfect_week_date_layout)
            )
        } else if (_view == requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_week_term_layout)) {
            if (_term_menu_list_model.size == 0) {
                _hzkj_toast_error(activity, "没有学期可以筛选")
                return
            }

            _load_menu(
                "_term", _term_menu_list_model,
                requireView().findViewById(R.id._fragment_disinfect_week_term_layout)
            )
        }
    }

    /**
     * 界面初始化
     */
    private fun _init_view(_view: View?) {

        // A placeholder, replaced by a week id once the week list arrives; the list is requested
        // only with a week id.
        _select_date = DateFormatUtil()._get_time_3(Date())

        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_week_date_layout)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_week_term_layout)
            .setOnClickListener(this)

        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_week_recycler)
            .layoutManager = LinearLayoutManager(activity)

        // Starts the load chain; weeks and records are requested only from the later callbacks.
        _get_term()
    }

    /**
     * 获取学期列表
     */
    private fun _get_term() {
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    /**
     * 获取学期列表回调接口
     */
    override fun _get_gardenstand_term_list(
        _result: Boolean, _interface_name: String,
        _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?,
        _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?
    ) {
        // A failed or empty term list hides the week selector and ends the chain, so no weeks or
        // records are requested.
        if (_result && _model.size > 0) {
            var tag_default = false
            _term_menu_list_model.clear()
            for (i in _model.indices) {
                // seq_no is the 1-based position and later becomes the menu item id, so three
                // terms get ids 1, 2 and 3.
                _model[i].seq_no = (i + 1).toString()

                // Each entry marked "Y" overwrites the selection, so with several defaults the
                // last one wins.
                if (_model[i].is_default == "Y") {
                    tag_default = true
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                    _term_model?.id = _model[i].id

                    requireView().findViewById<TextView>(R.id._fragment_disinfect_week_term)
                        .text = _model[i].other_name
                }
                val menu_list_model = MenuListModel(
                    _model[i].seq_no, _model[i].other_name,
                    _model[i].id
                )

                _term_menu_list_model.add(menu_list_model)
            }

            // With no default the first term is chosen; for terms A and B with neither marked "Y",
            // A is selected and its other_name is shown.
            if (!tag_default && _model.size > 0) {
                _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                _term_model?.id = _model[0].id

                requireView().findViewById<TextView>(R.id._fragment_disinfect_week_term)
                    .text = _model[0].other_name

            }
            _get_week_data()
        } else {
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_week_date_layout)
                .visibility = View.GONE
        }
    }

    /**
     * 获取周次列表
     */
    private fun _get_week_data() {
        // A null term model sends an empty id.
        _presenter_disinfect_week_list(this)._get_disinfect_week_list(_term_model?.id ?: "")
    }

    /**
     * 获取周次列表回调接口
     */
    override fun _get_disinfect_week_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<DisinfectWeekListModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if (_result && _model.size > 0) {
            var tag_default = false
            _week_menu_list_model.clear()
            for (i in _model.indices) {
                _model[i].seq_no = (i + 1).toString()

                // Default weeks are marked "1", not "Y" as terms are; with none marked, the first
                // week is taken below.
                if (_model[i].is_default == "1") {
                    tag_default = true
                    _week_model = _model[i]
                    _select_date = _week_model?.id ?: ""

                    // For week_no 5 the label reads 第 5 周.
                    requireView().findViewById<TextView>(R.id._fragment_disinfect_week_date)
                        .text = "第 ${_model[i].week_no} 周"
                }
                val menu_list_model = MenuListModel(
                    _model[i].seq_no, _model[i].week_no,
                    _model[i].id
                )

                _week_menu_list_model.add(menu_list_model)
            }

            if (!tag_default && _model.size > 0) {
                _week_model = _model[0]
                _select_date = _week_model?.id ?: ""

                requireView().findViewById<TextView>(R.id._fragment_disinfect_week_date)
                    .text = "第 ${_model[0].week_no} 周"
            }

            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_week_date_layout)
                .visibility = View.VISIBLE
        } else {
            // Clears the week selection, the menu and the records, and shows the error view
            // instead of the recycler, so records from a previous term do not stay on screen.
            _week_model = null
            _week_menu_list_model.clear()
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_week_date_layout)
                .visibility = View.GONE
            _list_model.clear()
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_week_recycler).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_week_error).visibility = View.VISIBLE
            return
        }
        // This runs only when the week list loaded, so _select_date holds a week id of the
        // current term.
        _get_data()
    }

    /**
     * 获取清单数据
     */
    fun _get_data() {
        // Requests with the "w" mode, the selected week id and _way_id; the callback below shows
        // the result.
        _presenter_disinfect_manage_list(this)._get_disinfect_manage_list(
            "w",
            _select_date, _way_id ?: ""
        )
    }

    /**
     * 获取（日、周）清单数据回调接口
     */
    override fun _get_disinfect_manage_list(
        _result: Boolean, _interface_name: String,
        _model: ArrayList<DisinfectManageListModel.ObjModel>, _error: String?,
        _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?
    ) {
        // Cleared first so that a failed load leaves no earlier records in _list_model.
        _list_model.clear()

        if (_result) {
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_week_recycler).visibility = View.VISIBLE

            _list_model.addAll(_model)
            // A new adapter is created on each successful load and receives the same mode, week id
            // and way id that were requested, along with _list_model itself.
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_week_recycler).adapter =
                DisinfectManageFragmentListAdapter(
                    _way_name,
                    "w",
                    _select_date, _way_id ?: "", activity,
                    _list_model, R.layout.item_disinfect_manage_list_layout_kt
                )

            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_week_error).visibility = View.GONE
        } else {
            // On failure the recycler is hidden and the error view is shown in its place.
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_week_recycler).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_week_error).visibility = View.VISIBLE
        }
    }

    /**
     * 弹出菜单,显示筛选条件
     */
    fun _load_menu(
        _type: String,
        _menu_list: ArrayList<MenuListModel>,
        _view: View
    ) {
        // Anchored to the clicked selector layout, so the menu opens beside it.
        val popup_menu = PopupMenu(
            activity,
            _view
        )
        val menu = popup_menu.menu
        for (i in _menu_list.indices) {
            // The item id is seq_no as an integer and the order is the list position; a null
            // seq_no gives id 0.
            menu.add(
                Menu.NONE, _menu_list[i]._menu_id?.toInt() ?: 0, i,
                _menu_list[i]._menu_name
            )
        }

        popup_menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                for (i in _menu_list.indices) {
                    // Finds the picked entry by comparing item ids, then takes its remark as the
                    // term or week id.
                    if (item.itemId == _menu_list[i]._menu_id?.toInt()) {
                        if (_type == "_term") {
                            _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                            _term_model?.id = _menu_list[i]._menu_remark

                            requireView().findViewById<TextView>(R.id._fragment_disinfect_week_term)
                                .text = _menu_list[i]._menu_name

                            // A new term needs its own weeks, so the week list is reloaded, and
                            // its callback then reloads the records.
                            _get_week_data()
                        } else {
                            _week_model = DisinfectWeekListModel.ObjModel()
                            _week_model?.id = _menu_list[i]._menu_remark
                            _week_model?.week_no = _menu_list[i]._menu_name

                            _select_date = _week_model?.id ?: ""

                            requireView().findViewById<TextView>(R.id._fragment_disinfect_week_date)
                                .text = "第 ${_week_model?.week_no} 周"
                            // Picking a week keeps the current term and reloads only the records.
                            _get_data()
                        }
                        break
                    }
                }
                // Returns true for any item, marking the click as handled.
                return true
            }
        })
        popup_menu.show()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }
}
