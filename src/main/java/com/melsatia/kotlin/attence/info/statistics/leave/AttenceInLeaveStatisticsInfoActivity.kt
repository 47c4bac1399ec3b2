/*
 * Shows the staff on leave for one date and lets the user pick another date from a calendar menu.
 * onCreate first runs _init_view, which sets _date from the "_date" extra or today's formatted
 * date. It then asks the presenter for statistics using that date, the "qj" code and the
 * "_department_org_id" extra. The presenter reports back through
 * _get_attence_in_month_statistics_info, which either fills the count and the staff list or shows
 * the empty layout. Picking a new date updates _date and the header, then sends the same request
 * again.
 */
package com.melsatia.kotlin.attence.info.statistics.leave

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_month_list_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsInfoInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil

import java.util.ArrayList
import java.util.Date

class AttenceInLeaveStatisticsInfoActivity : BaseActivity() , View.OnClickListener , ViewAttenceInMonthStatisticsInfoInterface{

    //定义标题
    private val _activity_title : String = "请假人员列表"
    //全局适配器
    private var _adapter : AttenceInLeaveStatisticsInfoAdapter ?= null
    //定义日期
    private var _date : String = ""

    /**
     * _init_view must run before the request, because it is what fills _date; before that, _date
     * is still the empty initial value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化UI
        _init_view()
        //开始请求数据
        _presenter_attence_statistics_month_list_info(this)._get_attence_in_month_statistics_info(_date , "qj" , intent.getStringExtra("_department_org_id") ?: "")
    }

    /**
     * 初始化UI
     */
    private fun _init_view(){
        //设置头部
        _init_action(R.layout.activity_attence_in_month_statistics_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        //初始化日期
        _date = intent.getStringExtra("_date") ?: DateFormatUtil()._get_time_3(Date())
        // The header shows the date followed by fixed text, and the count starts at "0" until the
        // callback replaces it.
        findViewById<TextView>(R.id._attence_month_statistics_info_number_name).text = _date + "请假共"
        findViewById<TextView>(R.id._attence_month_statistics_info_number).text = "0"
    }

    /**
     * _result, _interface_name and _error are not read, so a failed request and an empty result
     * both end up in the else branch.
     */
    override fun _get_attence_in_month_statistics_info(_result: Boolean, _interface_name: String, _model: AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel?, _error: String?) {
        // Elvis binds tighter than ">", so a null model or a null list counts as size 0 and shows
        // the empty layout.
        if(_model ?.list ?.size ?: 0 > 0){
            //显示布局
            findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._qqkj_error).visibility = View.GONE
            //初始化并赋值
            findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).layoutManager = LinearLayoutManager(this)
            // The count is the number of staff entries; for example, a list of 3 shows "3".
            findViewById<TextView>(R.id._attence_month_statistics_info_number).text = _model ?.list ?.size.toString()
            _adapter = AttenceInLeaveStatisticsInfoAdapter(this , _model ?.list ?: ArrayList() , R.layout.fragment_attence_in_month_statistics_info_item_layout)
            findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).adapter = _adapter
        }else{
            //无数据时显示空布局
            findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._qqkj_error).visibility = View.VISIBLE
            // The count is reset so that the previous date's number does not stay on screen when
            // the new result is empty.
            findViewById<TextView>(R.id._attence_month_statistics_info_number).text = "0"
        }
    }

    /**
     * A click on the view with this id closes the screen; clicks from any other id are ignored.
     */
    override fun onClick(_view: View?) {
        when(_view ?.id){
            //关闭
            R.id._attence_statistics_list_bottom_attence ->{
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.attence_rank_list_menu , menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_calendar){
            //选择日期
            DateSelectUtil()._select_hz_material_date(supportFragmentManager , object : DateSelectUtil.MaterialDateInterface{
                override fun _get_date_all(_param_date: String?) {
                    // A null date from the picker is ignored, so _date and the header keep their
                    // old values and no request is sent.
                    if(_param_date != null){
                        _date = _param_date
                        findViewById<TextView>(R.id._attence_month_statistics_info_number_name).text = _date + "请假共"
                        //开始请求数据
                        _presenter_attence_statistics_month_list_info(this@AttenceInLeaveStatisticsInfoActivity)._get_attence_in_month_statistics_info(_date , "qj" , intent.getStringExtra("_department_org_id") ?: "")
                    }
                }
            })
        }
        // The superclass result is returned even when the calendar item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun _get_user_permission() {

    }

    /**
     * The screen asks for no permissions, so this returns an empty array and _get_user_permission
     * does nothing.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
