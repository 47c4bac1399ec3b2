/*
 * Shows one department's attendance counts for a day and lets the user change the day or open
 * detail lists. onCreate reads the date from the intent, using today formatted by DateFormatUtil
 * when it is absent, and reads the department org id. It then asks the department-number presenter
 * for counts, and the presenter answers through _get_attence_department_number_info, which fills
 * four text views. The calendar menu item replaces _date, updates the date label and requests the
 * counts again. Each card's click listener reads _date when it is clicked, so after a date change
 * the detail screens open for the new date.
 */
package com.melsatia.kotlin.attence.info.statistics.department

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import com.melsatia.kotlin.attence.info.statistics.leave.AttenceInLeaveStatisticsInfoActivity
import com.melsatia.kotlin.attence.list.punch.AttencePunchListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_attence_department_number_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceDepartmentInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceDepartmentNumberInfoInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import org.jetbrains.anko.internals.AnkoInternals
import java.util.Date

/**
 * Implements ViewAttenceDepartmentNumberInfoInterface so that the activity itself can be handed to
 * the presenter as the receiver of results.
 */
class AttenceDepartmentInfoActivity : BaseActivity() , ViewAttenceDepartmentNumberInfoInterface{

    /**
     * 标题
     */
    private val _activity_title = "部门"

    /**
     * 日期
     */
    private var _date = ""

    /*LIFE----------------------------------------BEGIN*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The date must be set before _init_view, which copies it into the date label, and before
        // the request below.
        _date = intent.getStringExtra("_date") ?: DateFormatUtil()._get_time_3(Date())
        _init_view()

        //获取信息
        val _padnii_presenter = _presenter_attence_department_number_info(this)
        // A missing org id is sent as an empty string rather than null; the presenter is a local,
        // and a new one is made for each request.
        _padnii_presenter._get_attence_department_number_info(_date , intent.getStringExtra("_department_org_id") ?: "")
    }

    /**
     * 初始化布局
     */
    private fun _init_view(){
        _init_action(R.layout.activity_attence_department_info_layout_kt)
        //标题
        val _tv_title = findViewById<TextView>(R.id._action_title)
        // A department title from the intent replaces the default title.
        _tv_title.text = intent.getStringExtra("_department_title") ?: _activity_title
        //日期
        val _tv_date = findViewById<TextView>(R.id._attence_department_list_date)
        _tv_date.text = _date

        /*考勤详情*/
        val _attence_department_card_detail_layout = findViewById<LinearLayout>(R.id._attence_department_card_detail_layout)
        // Detail card: opens the punch list on tab 0 for the current date and this department.
        _attence_department_card_detail_layout.setOnClickListener {
            /*跳转页面*/
            AnkoInternals.internalStartActivity(
                this@AttenceDepartmentInfoActivity ,
                AttencePunchListActivity::class.java ,
                listOf(
                    Pair("_tab_position" , 0) ,
                    Pair("_date" , _date) ,
                    Pair("_punch_title" , intent.getStringExtra("_department_title") ?: "") ,
                    Pair("_punch_org_id" , intent.getStringExtra("_department_org_id") ?: "")
                ).toTypedArray())
        }

        /*迟到人数*/
        val _attence_department_card_late_layout = findViewById<LinearLayout>(R.id._attence_department_card_late_layout)
        // Late card: the same as the detail card, but it also passes _is_late set to true.
        _attence_department_card_late_layout.setOnClickListener {
            /*跳转页面*/
            AnkoInternals.internalStartActivity(
                this@AttenceDepartmentInfoActivity ,
                AttencePunchListActivity::class.java ,
                listOf(
                    Pair("_tab_position" , 0) ,
                    Pair("_date" , _date) ,
                    Pair("_is_late" , true) ,
                    Pair("_punch_title" , intent.getStringExtra("_department_title") ?: "") ,
                    Pair("_punch_org_id" , intent.getStringExtra("_department_org_id") ?: "")
                ).toTypedArray())
        }

        /*未打卡人数*/
        val _attence_department_card_none_layout = findViewById<LinearLayout>(R.id._attence_department_card_none_layout)
        // Not-punched card: opens the punch list on tab 1 instead of tab 0, without the late flag.
        _attence_department_card_none_layout.setOnClickListener {
            /*跳转页面*/
            AnkoInternals.internalStartActivity(
                this@AttenceDepartmentInfoActivity ,
                AttencePunchListActivity::class.java ,
                listOf(
                    Pair("_tab_position" , 1) ,
                    Pair("_date" , _date) ,
                    Pair("_punch_title" , intent.getStringExtra("_department_title") ?: "") ,
                    Pair("_punch_org_id" , intent.getStringExtra("_department_org_id") ?: "")
                ).toTypedArray())
        }

        /*请假人数*/
        val _attence_department_card_leave_layout = findViewById<LinearLayout>(R.id._attence_department_card_leave_layout)
        // Leave card: opens the leave statistics screen, passing the org id under
        // _department_org_id rather than _punch_org_id and passing no title.
        _attence_department_card_leave_layout.setOnClickListener {
            /*跳转页面*/
            AnkoInternals.internalStartActivity(
                this@AttenceDepartmentInfoActivity ,
                AttenceInLeaveStatisticsInfoActivity::class.java ,
                listOf(
                    Pair("_date" , _date) ,
                    Pair("_department_org_id" , intent.getStringExtra("_department_org_id") ?: "")
                ).toTypedArray())
        }
    }
    /*LIFE----------------------------------------END*/

    /*MENU----------------------------------------BEGIN*/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the menu that holds action_calendar; returning true lets the menu be shown.
        menuInflater.inflate(R.menu.attence_rank_list_menu , menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //日历
        if (item.itemId == R.id.action_calendar) {
            val _sdu = DateSelectUtil()
            // The callback runs later, once the picker shown on supportFragmentManager returns a
            // date.
            _sdu._select_hz_material_date(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface{
                // A null date leaves the field, the label and the counts unchanged.
                override fun _get_date_all(_param_date: String?) {
                    //获取信息
                    if (_param_date != null) {
                        //赋值
                        _date = _param_date
                        //日期
                        val _tv_date = findViewById<TextView>(R.id._attence_department_list_date)
                        _tv_date.text = _date

                        //获取信息
                        val _padnii_presenter = _presenter_attence_department_number_info(this@AttenceDepartmentInfoActivity)
                        // Counts are requested again for the picked date; the answer arrives
                        // through _get_attence_department_number_info and overwrites the four text
                        // views.
                        _padnii_presenter._get_attence_department_number_info(_param_date , intent.getStringExtra("_department_org_id") ?: "")
                    }
                }
            })
        }
        // Every item, the calendar included, is still passed to the base implementation, whose
        // result is returned.
        return super.onOptionsItemSelected(item)
    }
    /*MENU----------------------------------------END*/

    /*API----------------------------------------BEGIN*/
    override fun _get_attence_department_number_info(_result: Boolean, _interface_name: String, _model: AttenceDepartmentInfoModel.MsgModel.ObjModel?, _error: String?) {
        //人数
        val _tv_number = findViewById<TextView>(R.id._attence_department_card_person_number)
        // Only _model is used; _result and _error are ignored, and a null model shows every count
        // as 0. For example, zc_count 12 and yd_count 15 are shown as "12  /  15".
        _tv_number.text = "${_model?.zc_count ?: 0}  /  ${_model?.yd_count ?: 0}"

        //未打卡
        val _tv_wdk = findViewById<TextView>(R.id._attence_department_card_person_wdk_number)
        _tv_wdk.text = "${_model?.wdk_count ?: 0}"

        //迟到
        val _tv_cd = findViewById<TextView>(R.id._attence_department_card_person_cd_number)
        _tv_cd.text = "${_model?.cd_count ?: 0}"

        //请假
        val _tv_qj = findViewById<TextView>(R.id._attence_department_card_person_qj_number)
        // Like the late and not-punched counts, the leave count is shown as the bare number.
        _tv_qj.text = "${_model?.qj_count ?: 0}"
    }
    /*API----------------------------------------ENDS*/

    /*Overrides----------------------------------------BEGIN*/
    /**
     * 设置权限
     */
    override fun _set_user_permission(): Array<String> = arrayOf()

    /**
     * 权限设置后操作
     */
    override fun _get_user_permission() {
    }
    /*Overrides----------------------------------------END*/
}
