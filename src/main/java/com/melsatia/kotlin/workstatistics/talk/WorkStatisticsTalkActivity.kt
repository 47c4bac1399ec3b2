/*
 * Shows online teaching-research statistics for the current user in two pages. The statistics page
 * has totals over all years and totals for one chosen year. The other page lists the user's
 * research sessions. Startup builds the year menu, then sends the statistics request with no year
 * and the session-list request. The statistics callback reads the shared _load_state to decide
 * which recycler to fill. The all-years branch then sends the current-year request itself, so the
 * per-year request only goes out after the all-years answer has been handled. Picking a year from
 * the popup changes _cur_year and repeats only the per-year request.
 */
package com.melsatia.kotlin.workstatistics.talk

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_talk_list
import hzkj.hzkj_data_library.base.global._presenter_work_statistics_talk_info
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkListModel
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsTalkInfoModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.talk.ViewTalkListInterface
import hzkj.hzkj_data_library.data.view.ekinder.workstatistics.ViewWorkstatisticsTalkInfoInterface

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 在线教研统计
 */
class WorkStatisticsTalkActivity:BaseNotAutoActivity(), View.OnClickListener, ViewTalkListInterface, ViewWorkstatisticsTalkInfoInterface {
    /**
     * Entries for the year popup, newest first; each id is the year as a string and each name adds
     * the 年 suffix.
     */
    private val _year_menu_list:ArrayList<MenuListModel> = ArrayList()
    /**
     * Year used by the per-year request and its row labels; taken from the device clock in
     * _init_menu and replaced whenever a year is picked from the popup.
     */
    private var _cur_year = 0
    /**
     * Rows for the all-years recycler, cleared and refilled on every all-years callback so
     * repeated answers do not pile up duplicate rows.
     */
    private val _all_data_list:ArrayList<MenuListModel> = ArrayList()
    /**
     * Rows for the per-year recycler, cleared and refilled the same way on every per-year
     * callback.
     */
    private val _year_data_list:ArrayList<MenuListModel> = ArrayList()
    //0 = 加载全部 1 = 加载每年
    private var _load_state = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    //加载菜单
    private fun _init_menu(){
        //获取当前年份
        val simple_year = SimpleDateFormat("yyyy")
        val year = simple_year.format(Date())
        _cur_year = year.toInt()

        //设置标题日期
        findViewById<TextView>(R.id._work_statistics_talk_data_date_txt).text = _cur_year.toString() + "年"

        // One entry per year from the current year down to 2012 inclusive, so a current year Y
        // gives Y - 2011 entries with the newest at the top.
        for(i in _cur_year downTo 2012){
            _year_menu_list.add(MenuListModel(i.toString(),i.toString() + "年"))
        }
    }

    private fun _init_view(){
        _init_action(R.layout.activity_work_statistics_talk_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "在线教研统计"

        // Must run before the first statistics request, because the all-years callback reads
        // _cur_year to send the follow-up per-year request.
        _init_menu()

        findViewById<RecyclerView>(R.id._work_statistics_talk_info_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._work_statistics_talk_year_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._work_statistics_talk_all_recycler).layoutManager = LinearLayoutManager(this)
        // Opens on the statistics page with the session-list page hidden; onClick swaps these two
        // layouts.
        findViewById<LinearLayout>(R.id._work_statistics_talk_info_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id._work_statistics_talk_data_layout).visibility = View.VISIBLE
        // A null year starts the chain: the all-years answer triggers the current-year request.
        _get_talk_info(null)
        _get_talk_list()
    }

    //获取用户在线教研信息统计
    private fun _get_talk_info(_year:String?){
        // A null or empty year means all years (state 0), and any other text means one year (state
        // 1). The callback carries no year of its own, so it relies on this flag being set by the
        // most recent request.
        _load_state = when(_year){
            null,""->{
                0	    //加载全部
            }
            else->{
                1	    //加载每年
            }
        }
        _presenter_work_statistics_talk_info(this)._get_work_statistics_talk_info(_year)
    }

    /**
     * Picks the all-years or the per-year recycler from _load_state, not from anything in the
     * response. A null model shows each of the three counts as "0", whatever _result is. A new
     * adapter is set each time, replacing the previous rows.
     */
    override fun _get_work_statistics_talk_info(_result: Boolean, _interface_name: String, _model: WorkStatisticsTalkInfoModel.MsgModel.ObjModel?, _error: String) {
        when(_load_state){
            0->{
                _all_data_list.clear()
                _all_data_list.add(MenuListModel("0","总参与教研活动次数",(_model?.total_cnt ?:0).toString()))
                _all_data_list.add(MenuListModel("1","总参与完结的教研活动",(_model?.f_cnt ?:0).toString()))
                _all_data_list.add(MenuListModel("2","总参与未完结的教研活动",(_model?.p_cnt ?:0).toString()))
                findViewById<RecyclerView>(R.id._work_statistics_talk_all_recycler).adapter = WorkStatisticsTalkInfoListAdapter(this,_all_data_list,R.layout.item_work_statistics_list_layout_kt)

                // Requests the per-year numbers for _cur_year, which sets _load_state to 1 so the
                // next callback fills the year recycler. At startup this is the only path that
                // loads the per-year rows.
                _get_talk_info(_cur_year.toString())
            }
            else->{
                _year_data_list.clear()
                // Labels embed the chosen year, so for a year Y the first row reads "Y年教研活动次数".
                _year_data_list.add(MenuListModel("0","$_cur_year" + "年教研活动次数",(_model?.total_cnt ?:0).toString()))
                _year_data_list.add(MenuListModel("1","$_cur_year" + "总参与完结的教研活动",(_model?.f_cnt ?:0).toString()))
                _year_data_list.add(MenuListModel("2","$_cur_year" + "总参与未完结的教研活动",(_model?.p_cnt ?:0).toString()))
                findViewById<RecyclerView>(R.id._work_statistics_talk_year_recycler).adapter = WorkStatisticsTalkInfoListAdapter(this,_year_data_list,R.layout.item_work_statistics_list_layout_kt)
            }
        }
    }

    //获取用户教研列表
    private fun _get_talk_list(){
        // Requests a refresh of the session list; the answer arrives through the _get_talk_list
        // override below.
        _presenter_talk_list(this)._get_talk_list_refresh(1000)
    }

    override fun _get_user_permission() {

    }

    /**
     * Returns an empty array, declaring no permissions for this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * On success a new adapter with the returned sessions replaces the old one and the error image
     * is hidden. On failure the list is hidden and the error image is shown. _page, _refresh and
     * _other are not used.
     */
    override fun _get_talk_list(_result: Boolean, _interface_name: String, _model: ArrayList<TalkListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if(_result){
            findViewById<RecyclerView>(R.id._work_statistics_talk_info_recycler).visibility = View.VISIBLE
            findViewById<ImageView>(R.id._work_statistics_talk_info_error).visibility = View.GONE
            findViewById<RecyclerView>(R.id._work_statistics_talk_info_recycler).adapter = WorkStatisticsTalkDataListAdapter(this,_model,R.layout.fragment_talk_item_layout_kt)
        }else{
            findViewById<RecyclerView>(R.id._work_statistics_talk_info_recycler).visibility = View.GONE
            findViewById<ImageView>(R.id._work_statistics_talk_info_error).visibility = View.VISIBLE
        }
    }

    /**
     * Compares the clicked view with the views found by id. The date area opens the year menu.
     * Each tab button shows its own page, hides the other, and swaps the selected and unselected
     * background and text color between the two buttons.
     */
    override fun onClick(_view: View?) {
        if(_view == findViewById<LinearLayout>(R.id._work_statistics_talk_data_date)){
            _load_menu(_year_menu_list)
        }else if(_view == findViewById<TextView>(R.id._work_statistics_talk_data_btn)){
            findViewById<LinearLayout>(R.id._work_statistics_talk_info_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id._work_statistics_talk_data_layout).visibility = View.VISIBLE

            findViewById<TextView>(R.id._work_statistics_talk_info_btn).setBackgroundResource(R.mipmap.work_statistics_right_btn)
            findViewById<TextView>(R.id._work_statistics_talk_info_btn).setTextColor(Color.parseColor("#adadad"))
            findViewById<TextView>(R.id._work_statistics_talk_data_btn).setBackgroundResource(R.mipmap.work_statistics_left_sel_btn)
            findViewById<TextView>(R.id._work_statistics_talk_data_btn).setTextColor(Color.parseColor("#ffffff"))
        }else if(_view == findViewById<TextView>(R.id._work_statistics_talk_info_btn)){
            findViewById<LinearLayout>(R.id._work_statistics_talk_data_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id._work_statistics_talk_info_layout).visibility = View.VISIBLE

            findViewById<TextView>(R.id._work_statistics_talk_info_btn).setBackgroundResource(R.mipmap.work_statistics_right_sel_btn)
            findViewById<TextView>(R.id._work_statistics_talk_info_btn).setTextColor(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id._work_statistics_talk_data_btn).setBackgroundResource(R.mipmap.work_statistics_left_btn)
            findViewById<TextView>(R.id._work_statistics_talk_data_btn).setTextColor(Color.parseColor("#adadad"))
        }
    }

    //加载弹出菜单
    fun _load_menu(_menu_list:ArrayList<MenuListModel>){
        val popupMenu = PopupMenu(this,findViewById<LinearLayout>(R.id._work_statistics_talk_data_date))//第二个参数是绑定的那个view

        for(i in 0 until _menu_list.size){
            // Each item id is the entry's _menu_id parsed as Int, or 0 if null, and its order is
            // the list position, so a year entry becomes an item whose id equals that year.
            popupMenu.menu.add(Menu.NONE,_menu_list[i]._menu_id?.toInt() ?: 0,i,_menu_list[i]._menu_name)
        }
        popupMenu.setOnMenuItemClickListener {_item->
            for(i in 0 until _menu_list.size){
                // Matches the clicked item back to its entry by id, and break makes the first
                // match win. The header text and _cur_year are updated before the request, since
                // the callback builds its row labels from _cur_year.
                if(_item.itemId == _menu_list[i]._menu_id?.toInt()){
                    findViewById<TextView>(R.id._work_statistics_talk_data_date_txt).text = _menu_list[i]._menu_name
                    _cur_year = _menu_list[i]._menu_id!!.toInt()
                    _get_talk_info(_menu_list[i]._menu_id)
                    break
                }
            }
            // Returning true marks the click as handled.
            true
        }
        popupMenu.show()
    }
}
