/*
 * Shows disinfection records for a school term, chosen from a popup menu of terms. Setup starts
 * with a term-list request; its callback builds the menu entries, picks the default term or else
 * the first, stores that term's id in _select_date, then always asks for the disinfection list.
 * Picking another term in the menu resets _term_model and _select_date the same way and reloads.
 * The list callback either installs a new adapter or swaps the recycler for the error view.
 */
package com.melsatia.kotlin.disinfect.list.manage

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_manage_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import kotlinx.android.synthetic.main.fragment_disinfect_term_layout_kt.view.*

import java.util.Date

class DisinfectManageTermListFragment : Fragment(), View.OnClickListener, ViewDisinfectManageListInterface , ViewGardenStandTermListInterface {

    /**
     * Inflated once and kept, so onCreateView hands back the same view each time it runs.
     */
    private var _view: View? = null

    private var _br_tag = true

    /**
     * Only its id is filled in here; the id also goes into _select_date.
     */
    var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null

    ///消毒方式
    var _way_id: String? = null
    /**
     * Passed to the list request, with null sent as an empty string, and to the adapter.
     */
    var _way_name: String? = null

    //当前选中的日期
    var _select_date = ""

    //当前学期对象的存储
    var _term_menu_list_model = ArrayList<MenuListModel>()

    //显示数据列表
    var _list_model = ArrayList<DisinfectManageListModel.ObjModel>()

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_disinfect_term_layout_kt,container,false)
        }

        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // _init_view relies on requireView(), which works only once onCreateView has returned the
        // view.
        _init_view(_view)
    }

    override fun onClick(_view: View?) {
        when (_view) {
            requireView()._fragment_disinfect_term_term_layout -> {
                // The list stays empty while the term request has not succeeded with at least one
                // term.
                if (_term_menu_list_model.size == 0) {
                    _hzkj_toast_error(activity as Context,"没有学期可以筛选")
                    return
                }
                _load_menu("_term",_term_menu_list_model,
                    requireView()._fragment_disinfect_term_term_layout)
            }
        }
    }

    //菜单数据加载
    fun _load_menu(_type: String,_menu_list: ArrayList<MenuListModel>,_view: View){
        val menu = PopupMenu(activity as Context, _view)
        val menu_ = menu.menu
        for (i in 0 until _menu_list.size){
            // The item id is the entry's _menu_id parsed as Int, which the term callback sets to
            // the 1-based position; null gives 0, and a non-numeric id would throw.
            menu_.add(0, _menu_list[i]._menu_id?.toInt()?:0, i, _menu_list[i]._menu_name)
        }
        menu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->

            for (j in 0 until _menu_list.size){
                // Finds the clicked entry by item id; the first match is used and the loop stops.
                if (item.itemId==_menu_list[j]._menu_id?.toInt()){
                    when (_type) {
                        //学期
                        "_term" -> {
                            _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                            // _menu_remark carries the term id, the third MenuListModel argument
                            // in the term callback.
                            _term_model?.id = _menu_list[j]._menu_remark
                            requireView()._fragment_disinfect_term_term.setText(_menu_list[j]._menu_name)
                            _select_date = _term_model?.id?:""
                            _get_data()
                        }
                    }
                    break
                }
            }

            // True marks the click as handled.
            true
        })
        menu.show()
    }

    //获取学期列表
    private fun _get_term() {
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    private fun _init_view(_view: View?) {
        // Today's formatted date stays the query value only if the term request fails or returns
        // nothing.
        _select_date = DateFormatUtil()._get_time_3(Date())
        requireView()._fragment_disinfect_term_date_layout.visibility = View.GONE
        requireView()._fragment_disinfect_term_term_layout.setOnClickListener(this)
        requireView()._fragment_disinfect_term_recycler.layoutManager = LinearLayoutManager(activity as Context)
        _get_term()
    }

    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any>?) {
        var is_c_ = false
        if (_result){
            if (_model.size>0){
                // Cleared only on a non-empty success, so a failed or empty reply keeps the old
                // menu entries.
                _term_menu_list_model.clear()
                for (i in 0 until _model.size){
                    // Renumbers terms from 1, so the third term gets "3"; this number becomes its
                    // menu id.
                    _model[i].seq_no=(i+1).toString()
                    // If several terms are marked "Y", the last one wins, because the loop keeps
                    // going.
                    if (_model[i].is_default=="Y"){
                        is_c_=true
                        _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                        _term_model?.id = _model[i].id
                        _select_date = _term_model?.id?:""
                        requireView()._fragment_disinfect_term_term.setText(_model[i].other_name)
                    }
                    val m_m_ = MenuListModel(_model[i].seq_no,_model[i].other_name,_model[i].id)
                    _term_menu_list_model.add(m_m_)
                }
                // Falls back to the first term when none is marked default.
                if (!is_c_&&_model.size>0){
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                    _term_model?.id = _model[0].id
                    _select_date = _term_model?.id?:""
                    requireView()._fragment_disinfect_term_term.setText(_model[0].other_name)
                }
            }
        }

        // Runs even after a failed or empty reply, then with whatever _select_date holds.
        _get_data()
    }

    //获取数据
    fun _get_data(){
        // The query uses the mode "t", the selected term id or date, and the way id; the adapter
        // gets the same values.
        _presenter_disinfect_manage_list(this)._get_disinfect_manage_list("t",_select_date,_way_id?:"")
    }


    override fun _get_disinfect_manage_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectManageListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any>?) {
        // Skips the callback if the reply arrives after the view or activity is gone.
        if (view == null || activity == null) return
        // Cleared before the result check, so a failed request leaves the list empty.
        _list_model.clear()
        if (_result){
            requireView()._fragment_disinfect_term_recycler.visibility= View.VISIBLE
            _list_model.addAll(_model)
            // A new adapter is built for each successful reply and shares _list_model.
            requireView()._fragment_disinfect_term_recycler.adapter = DisinfectManageFragmentListAdapter(_way_name,"t",_select_date,_way_id?:"",activity as Activity,_list_model,R.layout.item_disinfect_manage_list_layout_kt)
            requireView()._fragment_disinfect_term_error.visibility = View.GONE
        }else{
            requireView()._fragment_disinfect_term_recycler.visibility= View.GONE
            requireView()._fragment_disinfect_term_error.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        if (_br_tag){
            _br_tag=false
        }
        super.onDestroy()
    }

}
