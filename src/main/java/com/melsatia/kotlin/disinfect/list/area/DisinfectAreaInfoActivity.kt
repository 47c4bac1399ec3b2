/*
 * Shows one disinfection site's details, a bar chart of its goods and its latest records, and lets
 * the user switch between sites. On creation it loads the site list; the list callback fills the
 * switch-menu models, selects the first site, and starts three requests (details, goods, records),
 * each of whose callbacks updates its own section of the screen. The shared _site_id and _wh_id
 * hold the current selection; the popup menu changes them and repeats the same three requests. A
 * registered broadcast receiver reloads only the records, and _br_tag makes sure it is
 * unregistered once.
 */
package com.melsatia.kotlin.disinfect.list.area

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.disinfect.list.area.store.list.DisinfectAreaStoreShopNoneListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_area_good_list
import hzkj.hzkj_data_library.base.global._presenter_disinfect_area_info
import hzkj.hzkj_data_library.base.global._presenter_disinfect_area_list
import hzkj.hzkj_data_library.base.global._presenter_disinfect_area_record_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaGoodListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaRecordListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaGoodListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaRecordListInterface
import hzkj.hzkj_data_library.ui.chart.ChartBarFragment

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil

class DisinfectAreaInfoActivity : BaseActivity(), ViewDisinfectAreaRecordListInterface, ViewDisinfectAreaGoodListInterface, ViewDisinfectAreaListInterface, ViewDisinfectAreaInfoInterface, View.OnClickListener {
    private var _bar_fragment:ChartBarFragment? = null
    private var _activity_title:String = "我的场地"
    /**
     * Stays "0" until a site is loaded. It keys the details and record requests and is passed to
     * the record-more screen.
     */
    private var _site_id:String? = "0"
    /**
     * Warehouse id of the current site, used for the goods request and passed to the store screen.
     */
    private var _wh_id:String? = "0"
    /**
     * One entry per loaded site; _load_menu reads the site id and warehouse id back from
     * _menu_remark and _menu_remark_1.
     */
    var _area_menu_list_model:ArrayList<MenuListModel> = ArrayList()
    /**
     * True while the receiver is registered; both finish() and onDestroy() can run, and this flag
     * stops the second one from unregistering again.
     */
    private var _br_tag = true
    private val _br = object :BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent's content is ignored; any matching broadcast simply refetches the records
            // for the current _site_id.
            _get_record_list()
        }
    }
    /**
     * No runtime permissions are requested, so the hook below does nothing.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is registered here and removed in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_get_disinfect_area_info",_br)
        _init_view()
    }
    private fun _init_view() {
        _init_action(R.layout.activity_disinfect_my_area_layout_kt)
        this.findViewById<TextView>(R.id._action_title).text = _activity_title
        // The safe cast gives null if the fragment is missing or of another type, and every chart
        // call uses ?. so it is then skipped.
        _bar_fragment = this.supportFragmentManager.findFragmentById(R.id._disinfect_area_info_bar_fragment) as? ChartBarFragment
        // The list and its error view both start hidden, so neither shows until the record
        // callback picks one.
        this.findViewById<RecyclerView>(R.id._disinfect_my_area_recycler).visibility = View.GONE
        this.findViewById<RelativeLayout>(R.id._disinfect_my_area_error).visibility = View.GONE
        this.findViewById<RecyclerView>(R.id._disinfect_my_area_recycler).layoutManager = LinearLayoutManager(this)
        _get_area_list()
    }
    override fun onClick(_view: View?) {
        // Views are compared by reference with freshly looked-up views; a click on any other view
        // does nothing.
        if (_view == this.findViewById<TextView>(R.id._disinfect_my_area_record_more)){
            this.startActivity<DisinfectAreaRecordMoreActivity>(
                    "_site_id" to _site_id
            )
        }else if (_view == this.findViewById<LinearLayout>(R.id._disinfect_my_area_good)){
            this.startActivity<DisinfectAreaStoreShopNoneListActivity>(
                    "_activity_title" to this.findViewById<TextView>(R.id._action_title)!!.text.toString(),
                    "_wh_id" to _wh_id
            )
        }
    }
    private fun _get_area_list(){
        _presenter_disinfect_area_list(this)._get_disinfect_area_list()
    }
    override fun _get_disinfect_area_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectAreaListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On failure or an empty list the menu models keep their old content and no detail
        // requests are made.
        if (_result && _model.size >0){
            _area_menu_list_model.clear()
            for ((i, _) in _model.withIndex()){
                // The sequence number is overwritten with the 1-based position, e.g. the third
                // site gets "3", and this becomes its popup item id.
                _model[i].seq_no = (i+1).toString()
                _area_menu_list_model.add(MenuListModel(_model[i].seq_no,_model[i].site_name,_model[i].id,_model[i].wh_id))
            }
            // The first site is the default selection.
            _site_id = _model[0].id
            _wh_id = _model[0].wh_id
            this.findViewById<TextView>(R.id._action_title).text = _model[0].site_name
            // The three requests share only the selection fields, and each callback writes to its
            // own views.
            _get_area_info()
            _get_good_list()
            _get_record_list()
        }else{
            _hzkj_toast_error(this, "暂无任何场地，请联系管理员")
        }
    }
    private fun _get_area_info(){
        _presenter_disinfect_area_info(this)
                ._get_disinfect_area_info(_site_id.toString())
    }
    override fun _get_disinfect_area_info(_result: Boolean, _interface_name: String, _model: DisinfectAreaInfoModel.ObjModel?, _error: String?) {
        if (_result){
            // An empty URL is passed when the model or image is null, and the gray error drawable
            // is the fallback.
            ImageUtil.getIns().
                    _load_http_image_none(_model?.site_image?:"",this.findViewById<ImageView>(R.id._disinfect_my_area_image),R.drawable.bg_image_error_gray)
            this.findViewById<TextView>(R.id._disinfect_my_area_address).text = _model?.place?:"暂无"
            // The null check smart-casts _model, so a null or empty type string falls through to
            // the placeholder.
            if (_model?.site_type_str != null && _model.site_type_str != ""){
                this.findViewById<TextView>(R.id._disinfect_my_area_type).text = _model?.site_type_str
            }else{
                this.findViewById<TextView>(R.id._disinfect_my_area_type).text = "暂无"
            }
            this.findViewById<TextView>(R.id._disinfect_my_area_place).text = _model?.floor_space?:"暂无"
            this.findViewById<TextView>(R.id._disinfect_my_area_user).text = _model?.site_manager_names?:"暂无"
        }else{
            _hzkj_toast_error(this, "查询场地详情失败，请联系管理员")
        }
    }
    private fun _get_good_list(){
        _presenter_disinfect_area_good_list(this)
                ._get_disinfect_area_good_list(_wh_id?:"0")
    }
    override fun _get_disinfect_area_good_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectAreaGoodListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            if (_model.size > 0) {
                // Hides the "no data" message that _init_error_bar may have shown for a previous
                // site.
                this.findViewById<TextView>(R.id._disinfect_area_info_bar_txt).visibility =  View.GONE
                val _color: ArrayList<String> = ArrayList()
                val _y: ArrayList<String> = ArrayList()
                val _x: ArrayList<String> = ArrayList()
                var _count = 0
                // The total must be known before the loop below can turn each count into a
                // percentage.
                for ((i, _) in _model.withIndex()){
                    _count += _model[i].count
                }
                for ((i,_) in _model.withIndex()){
                    // Each bar's color entry is its class id as text.
                    _color.add(_model[i].class_id.toString())
                    // share of the total count, in percent
                    try {
                        // Counts 3 and 1 give a total of 4, so 75 and 25; integer truncation makes
                        // 2 of 3 into 66. If every count is 0, 0.0/0 is NaN, and NaN.toInt()
                        // yields 0.
                        _y.add((((_model[i].count.toDouble() / _count)*100).toInt()).toString())
                    }catch (e:Exception){
                        _y.add("0")
                    }
                    // Label is the count, the unit character, then the class name, or a
                    // placeholder when the name is null.
                    _x.add( (_model[i].count.toString() + "个 ").plus(_model[i].class_name ?: "暂无名称"))
                }
                _bar_fragment?._init_bar_data(500,_color,_y,_x)
            }else{
                // Clears the chart with empty color and label lists and a null value list, then
                // shows the text message.
                _bar_fragment?._init_bar_data(500,ArrayList(),null,ArrayList())
                this._init_error_bar("暂无物品统计信息")
            }
        }else{
            // A failed request is handled the same way as an empty goods list.
            _bar_fragment?._init_bar_data(500,ArrayList(),null,ArrayList())
            this._init_error_bar("暂无物品统计信息")
        }
    }
    private fun _init_error_bar(_param_text:String){
        // Shows gray 15sp text in place of the chart; the success path hides it again.
        findViewById<TextView>(R.id._disinfect_area_info_bar_txt).visibility =  View.VISIBLE
        findViewById<TextView>(R.id._disinfect_area_info_bar_txt).setTextColor(Color.GRAY)
        findViewById<TextView>(R.id._disinfect_area_info_bar_txt).textSize = 15f
        findViewById<TextView>(R.id._disinfect_area_info_bar_txt).text = _param_text
    }
    private fun _get_record_list(){
        _presenter_disinfect_area_record_list(this)
                ._get_disinfect_area_record_list_refresh(_site_id?:"0","",5)
    }
    override fun _get_disinfect_area_record_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectAreaRecordListModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Any failure or empty result shows the error layout instead of the list.
        if (_result && _model.size >0){
            this.findViewById<RecyclerView>(R.id._disinfect_my_area_recycler).visibility = View.VISIBLE
            this.findViewById<RelativeLayout>(R.id._disinfect_my_area_error).visibility = View.GONE
            this.findViewById<RecyclerView>(R.id._disinfect_my_area_recycler).
                    adapter = DisinfectAreaInfoRecordListAdapter(this,_model,R.layout.item_disinfect_area_record_list_layout_kt)
        }else{
            this.findViewById<RecyclerView>(R.id._disinfect_my_area_recycler).visibility = View.GONE
            this.findViewById<RelativeLayout>(R.id._disinfect_my_area_error).visibility = View.VISIBLE
        }
    }
    fun _load_menu(_menu_list: ArrayList<MenuListModel>, _view:View){
        val popup = PopupMenu(this,_view)
        val _menu = popup.menu
        for ((i,_) in _menu_list.withIndex()){
            // The item id is the numeric menu id (0 if null) and the order is the list position;
            // toInt() would throw on a non-numeric id, but ids set by the list callback are
            // sequence numbers.
            _menu.add(0,_menu_list[i]._menu_id?.toInt()?:0 ,i,_menu_list[i]._menu_name)
        }
        popup.setOnMenuItemClickListener(object :PopupMenu.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                for ((i,_) in _menu_list.withIndex()){
                    // The first entry whose id matches wins; it becomes the selection, the title
                    // shows its name, and the same three requests as the first load run again.
                    if (item!!.itemId == _menu_list[i]._menu_id?.toInt()){
                        _site_id = _menu_list[i]._menu_remark
                        _wh_id = _menu_list[i]._menu_remark_1
                        this@DisinfectAreaInfoActivity.findViewById<TextView>(R.id._action_title).text  = _menu_list[i]._menu_name
                        _get_area_info()
                        _get_good_list()
                        _get_record_list()
                        break
                    }
                }
                // The click is reported as handled even when no entry matched.
                return true
            }
        })
        popup.show()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_switch_menu, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_switch){
            // The list stays empty until a site list has loaded with at least one site, so there
            // is nothing to offer yet.
            if (_area_menu_list_model.size == 0){
                _hzkj_toast_error(this, "没有场地可以筛选")
                return super.onOptionsItemSelected(item)
            }else{
                // The popup is anchored to the toolbar's switch action view.
                _load_menu(_area_menu_list_model,findViewById(R.id.action_switch) as View)
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onDestroy() {
        // Unregisters here only if finish() has not already done it.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
    override fun finish() {
        // Unregisters as soon as the screen finishes, so no broadcast triggers a reload while it
        // closes.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }
}
