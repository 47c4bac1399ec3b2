/*
 * Routes a tapped home-menu entry to the screen it opens. The single method _menu_go first checks
 * the type flag: type "1" marks a group entry and opens the child-menu list, and any other type
 * lets the code string pick one activity from a fixed table. Every launch goes through Anko's
 * startActivity, which builds the Intent from the activity type parameter plus any key/value pairs
 * given as extras. Only the class attendance entry reads device state, choosing between two
 * screens by whether GPS and Wi-Fi are switched on. Codes not in the table reach no branch, so
 * nothing is started.
 */
package com.melsatia.kotlin.main.util

import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager

import com.melsatia.kotlin.activitystate.web.ActivityStateMainWebActivity
import com.melsatia.kotlin.announcement.list.AnnouncementListActivity
import com.melsatia.kotlin.assess.AssessMainWebActivity
import com.melsatia.kotlin.attence.info.check.AttenceCheckInfoActivity
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.attencestatistics.list.AttenceStatisticsListActivity
import com.melsatia.kotlin.childcall.icloud.list.ChildCallCloudListWebActivity
import com.melsatia.kotlin.childenter.cloud.list.ChildEnterListWebActivity
import com.melsatia.kotlin.childleave.cloud.list.ChildLeaveListWebActivity
import com.melsatia.kotlin.childmorning.cloud.info.ChildMorningCheckInfoWebActivity
import com.melsatia.kotlin.chip.list.ChipListActivity
import com.melsatia.kotlin.disinfect.list.area.DisinfectAreaInfoActivity
import com.melsatia.kotlin.disinfect.list.type.DisinfectManageTypeListActivity
import com.melsatia.kotlin.drawing.DrawingWebActivity
import com.melsatia.kotlin.gardenstand.list.GardenStandListActivity
import com.melsatia.kotlin.grade.list.first.GradeListActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.handle.cloud.HandleWebActivity
import com.melsatia.kotlin.joinkinder.add.JoinKinderAddActivity
import com.melsatia.kotlin.leave.apps.add.LeaveAppAddWebActivity
import com.melsatia.kotlin.leave.icloud.add.LeaveCloudAddWebActivity
import com.melsatia.kotlin.lessonlibrary.main.LessonLibraryMainActivity
import com.melsatia.kotlin.main.home.child.MainMenuChildListActivity
import com.melsatia.kotlin.main.menu.MainMenuListActivity
import com.melsatia.kotlin.main.more.MainMoreListActivity
import com.melsatia.kotlin.maintain.add.MaintainAddActivity
import com.melsatia.kotlin.observe.list.ObserveListActivity
import com.melsatia.kotlin.openlesson.OpenLessonMainActivity
import com.melsatia.kotlin.process.add.ProcessAddWebActivity
import com.melsatia.kotlin.punchcard.add.PunchCardAddWebActivity
import com.melsatia.kotlin.purchase.app.add.PurchaseAddActivity
import com.melsatia.kotlin.purchase.web.add.PurchaseAddWebActivity
import com.melsatia.kotlin.question.list.QuestionListWebActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.schedule.list.ScheduleKinderListActivity
import com.melsatia.kotlin.sickness.list.all.SicknessAllListActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddActivity
import com.melsatia.kotlin.store.add.recipient.StoreRecipientAddActivity
import com.melsatia.kotlin.store.list.storeshop.StoreShopListActivity
import com.melsatia.kotlin.switchwork.add.SwitchWorkAddWebActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.temperature.add.TemperatureAddActivity
import com.melsatia.kotlin.temperature.web.TemperatureRecordListWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureScreenInfoWebActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity
import com.melsatia.kotlin.worktime.add.WorkTimeAddActivity

import org.jetbrains.anko.startActivity

/**
 * 跳转对应的首页菜单页面
 */
class MenuUtil {

    /**
     * 使用跳转
     */
    public fun _menu_go(_context: Context, _code: String?, _name: String?,_id: String?,_type: String, _other: String?) {
        //类型为1时跳转子菜单列表
        if("1" == _type) {
            // Type "1" is checked before _code, so a group entry always opens the child list even
            // when it also carries a code. The extras "_activity_title" and "_menu_id" carry _name
            // and _id as given, which may be null; the child list screen reads them under those
            // keys.
            _context.startActivity<MainMenuChildListActivity>("_activity_title" to _name, "_menu_id" to _id)
            // Returning here stops the code table below from running as well, so one tap starts at
            // most one activity.
            return
        }

        //判断code 是否有效
        if(_code == null)
            // A non-group entry with a null code ends without any navigation. Because of this
            // check, the when below only ever matches a non-null String.
            return

        // Matching is exact and case-sensitive, so alternative spellings each need their own
        // label, as with "growthHelp"/"GrowthHelp" and the three report codes. A code that matches
        // no label starts nothing and raises no error. Of the optional arguments, _other is read
        // only by "processApply", which passes it as "_process_id" together with _name as the
        // title; all other branches start their screen with no extras.
        when (_code) {
        //孩子-接孩子
            "goInKindergarten" -> _context.startActivity<JoinKinderAddActivity>()
        //孩子-离园
            "leaveGarden" -> _context.startActivity<ChildLeaveListWebActivity>()
        //孩子-就园记录
            "enterGarden" -> _context.startActivity<ChildEnterListWebActivity>()
        //孩子-晨检记录
            "morningCheck" -> _context.startActivity<ChildMorningCheckInfoWebActivity>()
        //孩子-卡片录入
            "fragmentRecord" -> _context.startActivity<ChipListActivity>()
        //孩子-幼儿考勤
            "infantAttendance" -> _context.startActivity<AttenceStatisticsListActivity>()
        //孩子-手动考勤
            "infantCallTheRoll" -> _context.startActivity<ChildCallCloudListWebActivity>()
        //孩子-补签申请
            "supplementApply" -> _context.startActivity<PunchCardAddWebActivity>()
        //孩子-活动记录
            "pestRecordStatis" -> _context.startActivity<ActivityStateMainWebActivity>()


        //班级-幼儿评价
            "infantAssessment" -> _context.startActivity<AssessMainWebActivity>()
        //班级-观察记录
            "observationCase" -> _context.startActivity<ObserveListActivity>()
        //班级-绘本阅读
            "paintingRead" -> _context.startActivity<DrawingWebActivity>()
        //班级-防疫
            "antiepidemic" -> _context.startActivity<TemperatureScreenInfoWebActivity>()
        //班级-考勤
            "checkWorkAt" -> {
                // System services are fetched from the application context rather than the
                // caller's context. The cast to LocationManager is unchecked, so a null result
                // would throw here.
                val lm = _context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // This reports whether the GPS provider is enabled in settings, not whether a
                // position fix is actually available.
                val gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)

                // The Wi-Fi manager is only consulted for its on/off state. No connection or
                // network details are read.
                val wifiManager = _context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                // Both conditions must hold for the automatic screen. For example, GPS on with
                // Wi-Fi off, or Wi-Fi on with GPS off, both go to the manual check screen below.
                if (gps && wifiManager.isWifiEnabled) {//自动判断

                    // Automatic attendance path, taken only when location and Wi-Fi are both
                    // switched on, so that screen can rely on them being enabled at launch.
                    _context.startActivity<AttenceListActivity>()
                } else {//手动判断
                    // Manual attendance path, the fallback whenever either GPS or Wi-Fi is off.
                    _context.startActivity<AttenceCheckInfoActivity>()
                }
            }
        //班级-回园码
            "temperature_record" -> _context.startActivity<TemperatureRecordListWebActivity>()
        //班级-体温录入
            "health_regi" -> _context.startActivity<TemperatureAddActivity>()
        //活体录入
            "liveStreaming" -> {
            //---------------------------------------待进行对接--------------------------------
            }


        //园所-课程录入
            "publicClass" -> _context.startActivity<OpenLessonMainActivity>()
        //园所-园所情况
            "gardenSituation" -> _context.startActivity<GardenStandListActivity>()
        //园所-环境卫生
            "my_site" -> _context.startActivity<DisinfectAreaInfoActivity>()
        //园所-维修工单
            "repairApply" -> _context.startActivity<MaintainAddActivity>()
        //园所-成长提醒
            "growthHelp","GrowthHelp" -> _context.startActivity<GrowMainWebActivity>()


        //自己-绩效
            "userReview" -> {
                // The performance entry opens the grade list with no extras, the same as a
                // single-line branch would.
                _context.startActivity<GradeListActivity>()
            }
        //自己-公告
            "noticeBoard" -> _context.startActivity<AnnouncementListActivity>()
        //自己-排班表
            "schedule" -> _context.startActivity<ScheduleKinderListActivity>()
        //自己-请假申请
            "icdAskForLeave" -> _context.startActivity<LeaveCloudAddWebActivity>()
        //自己-病假申请
            "askForLeave" -> _context.startActivity<LeaveAppAddWebActivity>()
        //自己-换班申请
            "changeShiftApply" -> _context.startActivity<SwitchWorkAddWebActivity>()
        //自己-加班申请
            "overtimeApply" -> _context.startActivity<WorkTimeAddActivity>()
        //入库
            "warehousing" -> _context.startActivity<StoreShopListActivity>()
        //自己-通知下载
            "textProcessing" -> _context.startActivity<ReadtapeListActivity>()
        //自己-待办
            "my_work" -> _context.startActivity<HandleWebActivity>()

        //财务-工资
            "payroll" -> _context.startActivity<WagesListWebActivity>()
        //财务-采购申请
            "purchaseApply" -> _context.startActivity<PurchaseAddActivity>()
        //财务-采购录入
            "simplePurchaseApply" -> _context.startActivity<PurchaseAddWebActivity>()
        //财务-借用申请
            "applyBorrow" -> _context.startActivity<StoreLoanAddActivity>()
        //财务-领取申请
            "applyReceive" -> _context.startActivity<StoreRecipientAddActivity>()

        //审批-销假申请
            "revocationApply" -> {
            }

        //任务-审批单号
            "processApply" -> _context.startActivity<ProcessAddWebActivity>("_activity_title" to _name, "_process_id" to _other)

        //课程库
        "kcLibrary" -> _context.startActivity<LessonLibraryMainActivity>()

        //常用-问卷调查
            "questionnaire" -> _context.startActivity<QuestionListWebActivity>()
        //常用-报表中心
            "ReportForm","report_form","reportForm" -> _context.startActivity<ReportWebActivity>()
        //常用-待办
            "backlog" -> _context.startActivity<HandleAppListActivity>()
        //常用-讨论
            "discuss" -> _context.startActivity<TalkListActivity>()
        //常用-病例跟踪
            "diseaseTrack" -> _context.startActivity<SicknessAllListActivity>()
        //常用-消毒管理
            "disi_manage" -> _context.startActivity<DisinfectManageTypeListActivity>()

            //查看更多
            "more" -> _context.startActivity<MainMoreListActivity>()
            "moreBtn" -> _context.startActivity<MainMenuListActivity>()

        }

    }
}
