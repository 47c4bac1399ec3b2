/*
 * Adapter for work message rows. It binds each message's time, title and content text, and on a
 * tap it opens a screen chosen by param_list.code, passing values from param_list as Anko extras.
 * Some codes do nothing on a tap. The "clock_reminded" code picks one of two attendance screens
 * from the GPS and Wi-Fi state. Codes not listed fall back to a web screen or an app list, chosen
 * by come_from.
 */
package com.melsatia.kotlin.message.work.list

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager

import com.melsatia.kotlin.announcement.info.AnnouncementInfoActivity
import com.melsatia.kotlin.attence.info.check.AttenceCheckInfoActivity
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import com.melsatia.kotlin.childleave.cloud.info.ChildLeaveClassInfoWebActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.handle.cloud.HandleWebActivity
import com.melsatia.kotlin.plan.info.PlanInfoActivity
import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.kotlin.schedule.info.ScheduleInfoActivity
import com.melsatia.kotlin.sickness.list.all.SicknessAllListActivity
import com.melsatia.kotlin.superiortask.web.SuperiorTaskWebActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.temperature.web.TemperatureRecordListWebActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class WorkMessageListAdpater(
        val _context: Context?,
        _list: ArrayList<MessageWorkModel.MsgModel.ObjModel.ListModel>,
        _layout: Int
) : BaseRecyclerNoAutoAdapter<MessageWorkModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MessageWorkModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // If the model, holder, context or item view is null, the row is left untouched.
        if (_model != null && _holder != null
                && _context != null && _holder?.itemView != null) {
            _holder.text(R.id._item_work_message_time, _model?.create_date)
            _holder.text(R.id._item_work_message_name, _model?.msg_title)
            _holder.text(R.id._item_work_message_content, _model.notify_content)
            // The listener keeps the model from this bind, so the screen to open is worked out
            // from that model at tap time.
            _holder.itemView.setOnClickListener {
                // A null param_list or code falls to the else branch. The codes jdjh, jyjh, bwjh,
                // fasc, week_plan, access_control and obser_case have empty branches, so tapping
                // them does nothing. The class screens send "" for a missing class id, name or
                // grade, plus the fixed "_user_position" "TP". higherTask sends "0" for a missing
                // work_id. The other branches call toString on values that may be null, so a
                // question message with no id sends "_question_id" as the text "null". p_schedule
                // also sends the Boolean "_show_type" true.
                when (_model?.param_list?.code) {
                    "temperature_record" -> _context.startActivity<TemperatureRecordListWebActivity>()
                    // 晨检
                    "morning_inspection" -> _context.startActivity<ChildEnterClassInfoWebActivity>("_class_id" to (if (_model?.param_list?.class_id != null) _model?.param_list?.class_id.toString() else ""),
                            "_class_name" to (if (_model?.param_list?.class_name != null) _model?.param_list?.class_name.toString() else ""),
                            "_grade_type" to (if (_model?.param_list?.grade_type != null) _model?.param_list?.grade_type.toString() else ""),
                            "_user_position" to "TP")
                    // 上下班提醒
                    "clock_reminded" -> {
                        // Both the location and Wi-Fi services are read through the application
                        // context.
                        val locationManager = _context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        // 判斷GPS是否開啟
                        val _is_open_gps: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) //gps定位
                        //  判断wifi是否开启
                        val _wifi_manager = _context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        // Only when GPS and Wi-Fi are both on does the attendance list open. For
                        // example, GPS on but Wi-Fi off opens AttenceCheckInfoActivity instead.
                        if (_is_open_gps && _wifi_manager.isWifiEnabled) {
                            _context.startActivity<AttenceListActivity>()
                        } else {
                            _context.startActivity<AttenceCheckInfoActivity>()
                        }
                    }
                    // 以下类型点击不跳转
                    "jdjh" -> {
                    }
                    "jyjh" -> {
                    }
                    "bwjh" -> {
                    }
                    "fasc" -> {
                    }
                    "week_plan" -> {
                    }
                    "access_control" -> {
                    }
                    "obser_case" -> {
                    }
                    // 问卷调查，跳转做答问卷
                    "_question" -> _context.startActivity<QuestionInfoWebActivity>("_question_id" to _model?.param_list?.id.toString())
                    // 公告通知，跳转通知详情
                    "noticeBoard" -> _context.startActivity<AnnouncementInfoActivity>("_announcement_id" to _model?.param_list?.id.toString(),
                            "_announcement_type" to _model?.param_list?.content_type.toString(),
                            "_announcement_title" to _model?.param_list?.title.toString(),
                            "_announcement_sector_id" to _model?.param_list?.sector_id.toString())
                    // 进出记录
                    "infant_out" -> _context.startActivity<ChildLeaveClassInfoWebActivity>("_class_id" to (if (_model?.param_list?.class_id != null) _model?.param_list?.class_id.toString() else ""),
                            "_class_name" to (if (_model?.param_list?.class_name != null) _model?.param_list?.class_name.toString() else ""),
                            "_grade_type" to (if (_model?.param_list?.grade_type != null) _model?.param_list?.grade_type.toString() else ""),
                            "_user_position" to "TP")

                    // P计划
                    "p_schedule" -> _context.startActivity<PlanInfoActivity>("_plan_info_id" to _model.param_list?.scheme_id.toString(), "_plan_info_source" to "individual", "_show_type" to true)
                    // 园区计划
                    "schedule" -> _context.startActivity<ScheduleInfoActivity>("_schedule_info_id" to _model.param_list?.scheme_id.toString(), "_schedule_info_source" to "garden")
                    // 工资
                    "payroll" -> _context.startActivity<WagesListWebActivity>()
                    //讨论
                    "discuss" -> _context.startActivity(Intent(_context, TalkListActivity::class.java))

                    //查看老师的手机上传的文件 READTAPE
                    "lwcl" -> _context.startActivity(Intent(_context, ReadtapeListActivity::class.java))
                    //疾病追踪未处理
                    "disease_track_no_deal" -> _context.startActivity<SicknessAllListActivity>()
                    // 上级 发来的任务
                    "higherTask" -> _context.startActivity<SuperiorTaskWebActivity>("_work_id" to (if (_model?.param_list?.work_id != null) _model?.param_list?.work_id.toString() else "0"))
                    // 其他
                    else -> {
                        // 当为 知识库的信息 ，跳转到 知识库的Web
                        if ("znyp" == _model?.param_list?.come_from) {
                            // Only a come_from of exactly "znyp" opens the web screen. Any other
                            // value, including null, opens HandleAppListActivity. This path also
                            // handles a null code and any code the branches above do not name.
                            _context.startActivity(Intent(_context, HandleWebActivity::class.java))
                        } else {
                            // 工作待处理
                            _context.startActivity(Intent(_context, HandleAppListActivity::class.java))
                        }
                    }
                }
            }
        }
    }

}
