/*
 * Shows one day's disinfection records in a list. When the activity is first created, it sets
 * today's date and asks two presenters for the default campus term and for that day's records. The
 * presenters answer through the two interface callbacks in this class. Picking a new date updates
 * _select_date and reloads the list, so each list request uses the current date and _way_id. Each
 * list callback refills _list_model, installs a new adapter and shows either the list or the error
 * layout.
 */
package com.melsatia.kotlin.disinfect.list.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_disinfect_manage_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import java.util.Date
import java.util.HashMap

/*
消毒管理 日列表
 */
class DisinfectManageDayListFragment : Fragment() ,View.OnClickListener,ViewDisinfectManageListInterface,ViewGardenStandTermListInterface{

    /**
     * Cached root view. onCreateView returns this same instance on later calls instead of
     * inflating again.
     */
    private var _view : View ?=null
    // 当前园区
    private var _term_model : GardenStandTermListModel.MsgModel.ObjModel ?=null
    /**
     * Gives outside access to the campus set by _get_gardenstand_term_list. It stays null until a
     * default term arrives.
     */
    fun get_term_model(): GardenStandTermListModel.MsgModel.ObjModel? {
        return _term_model
    }
    /**
     * Lets a caller replace the campus. A later term callback that finds a default will overwrite
     * it.
     */
    fun set_term_model(_model: GardenStandTermListModel.MsgModel.ObjModel?) {
        _term_model = _model
    }
    //广播
    private var _br_tag = true
    // 菜单Id
    var _way_id : String ?=null
    // 菜单名称
    var _way_name : String ?=null
    // 当前选择日期
    var _select_date = ""
    //调用列表
    var _list_model: ArrayList<DisinfectManageListModel.ObjModel> = ArrayList()

    override fun onCreateView( _inflater : LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflates only on the first call. Afterwards the cached view is returned.
        if(_view == null){
            _view = _inflater.inflate(R.layout.fragment_disinfect_day_layout_kt,container,false)
        }
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so requireView() inside _init_view finds the inflated layout.
        _init_view(_view)
    }

    override fun onClick(_view: View?) {
        // Matches the clicked view against views looked up by id. Only the date layout gets this
        // listener in _init_view.
        when(_view){
            //切换日期
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_day_date_layout)->{
                val _date = DateSelectUtil()
                _date._select_hz_material_date(
                    fragmentManager,
                    object : DateSelectUtil.MaterialDateInterface{
                        override fun _get_date_all(_param_date: String?) {
                            // A null result from the picker becomes an empty string. That string
                            // is shown in the header and sent as the date.
                            _select_date = _param_date?:""
                            requireView().findViewById<TextView>(R.id._fragment_disinfect_day_date).text = "$_select_date（点击切换日期）"
                            // Reloads the list so it matches the newly picked date.
                            _get_data()
                        }

                    }
                )
            }
            //切换园区
            requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_day_term_layout)->{

            }
        }
    }

    private fun _init_view(_view : View ?){
        //园区
        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_day_term_layout).visibility = View.GONE
        //日期
        _select_date = DateFormatUtil()._get_time_3(Date())
        requireView().findViewById<LinearLayout>(R.id._fragment_disinfect_day_date_layout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id._fragment_disinfect_day_date).text = "$_select_date（点击切换日期）"
        //列表
        requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_day_recycler).layoutManager = LinearLayoutManager(activity)
        //数据
        _get_term()
        // Sent right after the term request without waiting for it. The list request does not use
        // _term_model.
        _get_data()
    }

    //获取初始园区
    private fun _get_term(){
        val _present_term = _presenter_garden_stand_term_list(this)
        _present_term._get_gardenstand_term_list()
    }
    //返回初始化园区数据
    override fun _get_gardenstand_term_list(_result: Boolean,_interface_name: String,_model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?,_page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // If the request fails or returns no items, _term_model and the term label stay unchanged.
        if(_result && _model.size>0){
            for (i in 0 until _model.size){
                // Only the first item marked "Y" is used, because the loop breaks after it.
                if(_model[i].is_default == "Y"){
                    // Stores a fresh object that holds only the id, not the whole returned item.
                    _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                    _term_model!!.id = _model[i].id
                    requireView().findViewById<TextView>(R.id._fragment_disinfect_day_term).text = _model[i].other_name
                    break
                }
            }
        }
    }

    //获取列表
    fun _get_data(){
        val _f = _presenter_disinfect_manage_list(this)
        // "d" is the period mode, which is also passed to the adapter. A null _way_id is sent as
        // "".
        _f._get_disinfect_manage_list("d",_select_date,_way_id?:"")
    }
    //列表
    override fun _get_disinfect_manage_list(_result: Boolean,_interface_name: String,_model: ArrayList<DisinfectManageListModel.ObjModel>, _error: String?,_page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Cleared before the result is checked, so a failed request leaves the list empty.
        _list_model.clear()
        if(_result){
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_day_recycler).visibility = View.VISIBLE
            _list_model.addAll(_model)
            // Builds a new adapter on every response. It gets the same mode, date and way id that
            // the request used.
            val _adapter = DisinfectManageFragmentListAdapter(_way_name,"d",_select_date,_way_id?:"",activity,_list_model,R.layout.item_disinfect_manage_list_layout_kt)
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_day_recycler).adapter = _adapter
            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_day_error).visibility = View.GONE
        }else{
            requireView().findViewById<RecyclerView>(R.id._fragment_disinfect_day_recycler).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id._fragment_disinfect_day_error).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
        }
        super.onDestroy()
    }
}
