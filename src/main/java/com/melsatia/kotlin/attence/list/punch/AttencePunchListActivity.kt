/*
 * Hosts two tabs for one date and organisation, already punched and not punched, and shows the
 * count for each in its tab title. onCreate reads the date (today if the extra is missing), builds
 * the dialog, view and pager, then asks for the counts. The counts come back in
 * _get_attence_punch_card_number_info. The late button shows only on tab 0; it flips _late_click
 * and makes the already-punched fragment reload with the late filter. Picking a date from the
 * calendar menu updates the date label, asks for the counts again and refreshes both fragments.
 */
package com.melsatia.kotlin.attence.list.punch

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._presenter_attence_permission_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardNumberInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePunchCardNumberInfoInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_attence_punch_list_layout_kt.*

import java.util.Date

class AttencePunchListActivity : BaseActivity(), View.OnClickListener,OnTabSelectListener,
                                                ViewAttencePunchCardNumberInfoInterface {

    private val _activity_title   =   "打卡明细"
    /**
     * The order of these titles must match the order of the fragments in _tab_fragment and the
     * indexes used by getTitleView(0) and getTitleView(1).
     */
    private var _tab_title =       arrayOf("已打卡","未打卡")
    //标签位置
    private var _tab_position  =   0
    //已打卡
    private var _already_fragment : AttencePunchAlreadyListFragment?=null
    //未打卡
    private var _none_fragment : AttencePunchNoneListFragment?=null
    //加载框
    private var _loading_util : LoadingUtil?=null
    //迟到是否点击
    private var _late_click = false
    //日期 默认
    private var _date = ""

    //tab列表
    private val _tab_fragment = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This date is also passed to both fragments and to the count request.
        _date = intent.getStringExtra("_date") ?: DateFormatUtil()._get_time_3(Date())

        // _init_view runs before _init_tab_pager because the later steps use views from the layout
        // passed to _init_action.
        _init_dialog()
        _init_view()
        _init_tab_pager()

        //打卡人数
        _presenter_attence_permission_info(this)._get_attence_punch_card_number_info(
            _date,intent.getStringExtra("_punch_org_id") ?: ""
        )
    }

    /**
     * Makes a new LoadingUtil each time it is called. onClick calls it again, so each late toggle
     * gets its own dialog, while the not-punched fragment keeps the one from onCreate.
     */
    private fun _init_dialog(){
        _loading_util  = LoadingUtil()
        _loading_util?._get_dialog(
            this,"loading"
        )
    }

    private fun _init_view(){

        _init_action(R.layout.activity_attence_punch_list_layout_kt)

        findViewById<TextView>(R.id._action_title).text = "${intent.getStringExtra("_punch_title") + _activity_title}"
        //设置日期
        _attence_punch_list_date.text = _date


    }

    fun _init_tab_pager(){

        //加载
        _init_fragment_list()

        // _init_fragment_list has to fill _tab_fragment first, because the adapter takes that
        // list.
        _attence_punch_list_pager.adapter =
            BaseFragmentPagerAdapter(supportFragmentManager,_tab_fragment,_tab_title)
        //预加载多少个页面
        _attence_punch_list_pager.offscreenPageLimit = _tab_fragment.size
        _attence_punch_list_pager.currentItem = _tab_position
        _attence_punch_list_tab.setViewPager(_attence_punch_list_pager)
        _attence_punch_list_tab.setOnTabSelectListener(this)
        // This sets only the visible tab. The _tab_position field changes only in the tab
        // callbacks, and the button visibility follows the same extra.
        _attence_punch_list_tab.currentTab = intent.getIntExtra("_tab_position",0)
        if(intent.getIntExtra("_tab_position",0) == 0){
            _attence_punch_list_late_btn.visibility = View.VISIBLE
        }else {
            _attence_punch_list_late_btn.visibility = View.GONE
        }

        _attence_punch_list_late_btn.setOnClickListener(this)

    }

    /**
     * Reselecting a tab does the same as selecting it: the late button shows only on tab 0, since
     * only that fragment uses the late filter.
     */
    override fun onTabReselect(position: Int) {
        _tab_position = position
        if(position == 0){
            _attence_punch_list_late_btn.visibility = View.VISIBLE
        }else {
            _attence_punch_list_late_btn.visibility = View.GONE
        }
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
        if(position == 0){
            _attence_punch_list_late_btn.visibility = View.VISIBLE
        }else {
            _attence_punch_list_late_btn.visibility = View.GONE
        }
    }


    /**
     * 加载fragment
     */
    fun _init_fragment_list(){


        //已打卡
        _already_fragment = supportFragmentManager.fragments.filterIsInstance<AttencePunchAlreadyListFragment>().firstOrNull()
            ?: AttencePunchAlreadyListFragment()
        //迟到类型
        if(intent.getBooleanExtra("_is_late",false)){

            // The late extra sets the first state. _set_late only stores the filter, so the
            // fragment's first load uses it. The button text offers the other view.
            _late_click = true
            _already_fragment?._set_late(true)
            _attence_punch_list_late_btn.text = "查看全部人员"
            _attence_punch_list_late_btn.setTextColor(Color.parseColor("#30b88f"))
            _attence_punch_list_late_btn.setBackgroundResource(R.drawable.bg_white_attence_list_background)

        }else{
            _late_click = false
            _already_fragment?._set_late(false)
            _attence_punch_list_late_btn.text = "查看迟到人员"
            _attence_punch_list_late_btn.setTextColor(Color.parseColor("#30b88f"))
            _attence_punch_list_late_btn.setBackgroundResource(R.drawable.bg_white_attence_list_background)

        }
        // These apply to the reused fragment and to a new one alike. The fragment manager lookup
        // above reuses an existing instance instead of making another.
        _already_fragment?._set_org_id(intent.getStringExtra("_punch_org_id"))
        _already_fragment?._set_date(_date)


        //未打卡
        _none_fragment = supportFragmentManager.fragments.filterIsInstance<AttencePunchNoneListFragment>().firstOrNull()
            ?: AttencePunchNoneListFragment()
        _none_fragment?._set_org_id(intent.getStringExtra("_punch_org_id"))
        _none_fragment?._set_date(_date)
        // This fragment gets the onCreate dialog directly. The already-punched fragment gets a
        // dialog only through _get_late.
        _none_fragment?._loading_util = _loading_util

        // The order of adds fixes the tab indexes: 0 for already punched, 1 for not punched.
        _tab_fragment.add(_already_fragment ?: AttencePunchAlreadyListFragment())
        _tab_fragment.add(_none_fragment ?: AttencePunchNoneListFragment())

    }


    override fun onClick(_view: View?) {

        when(_view?.id){

            //迟到按钮
            R.id._attence_punch_list_late_btn ->{

                _init_dialog()

                // Flipping from false to true makes the button offer "view all" and makes the
                // fragment ask for type "2".
                _late_click = !_late_click
                // The listener is removed for 1500 ms so that taps during a reload are ignored.
                // The posted runnable puts it back.
                _attence_punch_list_late_btn.setOnClickListener(null)
                Handler().postDelayed({
                    _attence_punch_list_late_btn.setOnClickListener(this)
                },1500)
                if(_late_click){
                    _attence_punch_list_late_btn.text = "查看全部人员"
                    _attence_punch_list_late_btn.setTextColor(Color.parseColor("#30b88f"))
                    _attence_punch_list_late_btn.setBackgroundResource(R.drawable.bg_white_attence_list_background)
                }else {
                    _attence_punch_list_late_btn.text = "查看迟到人员"
                    _attence_punch_list_late_btn.setTextColor(Color.parseColor("#30b88f"))
                    _attence_punch_list_late_btn.setBackgroundResource(R.drawable.bg_white_attence_list_background)
                }

                //重新加载数据
                _already_fragment?._get_late(_late_click,_loading_util)
            }

        }

    }


    override fun _set_user_permission(): Array<String> {

        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // This menu holds action_calendar, which onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.attence_rank_list_menu,menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_calendar) {
            //日历

            DateSelectUtil()._select_hz_material_date(supportFragmentManager,object :DateSelectUtil.MaterialDateInterface{
                override fun _get_date_all(_param_date: String?) {
                    // A null date is ignored, so the date, label and lists stay as they were.
                    if(_param_date != null){
                        _date = _param_date
                        _attence_punch_list_date.text = _param_date
                        //打卡人数
                        _presenter_attence_permission_info(this@AttencePunchListActivity)._get_attence_punch_card_number_info(
                            _date,intent.getStringExtra("_punch_org_id") ?: ""
                        )

                        // The fragment keeps its current late filter during this refresh.
                        _already_fragment?._get_refresh_data(_param_date)
                        _none_fragment?._get_refresh_data(_param_date)
                    }
                }
            })

        }
        // Calls super for every item, including the calendar item after it has been handled.
        return super.onOptionsItemSelected(item)
    }

    override fun _get_attence_punch_card_number_info(
        _result: Boolean,
        _interface_name: String,
        _model: AttencePunchCardNumberInfoModel.MsgModel.ObjModel?,
        _error: String?
    ) {
        // A failed result leaves the titles unchanged. A null model or count shows 0. For example,
        // have_clock_number 12 shows as "已打卡（12）".
        if(_result){
            val _tabTitle1 = _attence_punch_list_tab.getTitleView(0)
            val _tabTitle2 = _attence_punch_list_tab.getTitleView(1)
            _tabTitle1.text = "已打卡（${_model?.have_clock_number ?: 0}）"
            _tabTitle2.text = "未打卡（${_model?.no_clock_number ?: 0}）"
        }

    }


}
