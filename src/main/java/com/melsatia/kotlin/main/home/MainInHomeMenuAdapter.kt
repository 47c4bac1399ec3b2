/*
 * Binds each home-menu entry to a row with an icon loaded from func_url, func_name as its label,
 * and a hint badge shown whenever func_cnt is non-zero. A click on the row picks the screen to
 * open by matching the entry's func_code against fixed code strings, then starts that activity
 * through the adapter's context. The entry list and row layout are passed to
 * BaseRecyclerNoAutoAdapter, and onBindViewHolder fills one row per call. A null entry or a null
 * context leaves the row unbound.
 */
package com.melsatia.kotlin.main.home

import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.melsatia.kotlin.drawing.DrawingWebActivity
import com.melsatia.kotlin.gardenstand.list.GardenStandListActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.handle.cloud.HandleWebActivity
import com.melsatia.kotlin.joinkinder.add.JoinKinderAddActivity
import com.melsatia.kotlin.leave.apps.add.LeaveAppAddWebActivity
import com.melsatia.kotlin.leave.icloud.add.LeaveCloudAddWebActivity
import com.melsatia.kotlin.lessonlibrary.main.LessonLibraryMainActivity
import com.melsatia.kotlin.main.menu.MainMenuListActivity
import com.melsatia.kotlin.maintain.add.MaintainAddActivity
import com.melsatia.kotlin.observe.list.ObserveListActivity
import com.melsatia.kotlin.openlesson.OpenLessonMainActivity
import com.melsatia.kotlin.punchcard.add.PunchCardAddWebActivity
import com.melsatia.kotlin.purchase.app.add.PurchaseAddActivity
import com.melsatia.kotlin.question.list.QuestionListWebActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.schedule.list.ScheduleKinderListActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddActivity
import com.melsatia.kotlin.store.add.recipient.StoreRecipientAddActivity
import com.melsatia.kotlin.store.list.storeshop.StoreShopListActivity
import com.melsatia.kotlin.switchwork.add.SwitchWorkAddWebActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity
import com.melsatia.kotlin.worktime.add.WorkTimeAddActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainNewMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 首页菜单
 *
 */

class MainInHomeMenuAdapter(val _context: Context?, _list: java.util.ArrayList<MainNewMenuListModel.MsgModel.ObjModel.AcListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<MainNewMenuListModel.MsgModel.ObjModel.AcListModel>(_list, _layout) {

    /**
     * Each bind reads the three child views from the row, fills them from _model, and replaces the
     * row's click listener. A recycled row therefore acts on the entry it was last bound to. The
     * listener captures this _model rather than a position, so later changes to the list do not
     * redirect an existing row until it is bound again.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainNewMenuListModel.MsgModel.ObjModel.AcListModel?, _index: Int) {
        // A null entry returns before any view is touched, so a recycled row keeps the image,
        // text, badge and click action it showed before.
        if (_model == null)
            return
        // With no context no screen can be started, so the row is likewise left as it was; since
        // the context comes from the constructor, this holds for every row of the adapter.
        if (_context == null)
            return

        // A null holder, or a layout without this id, ends binding with a TypeCastException rather
        // than a null-pointer error. The two lookups below follow the same rule, so the row layout
        // must contain all three ids.
        val _item_image = _holder?.itemView?.findViewById<ImageView>(R.id._item_main_menu_image) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
        val _item_text = _holder?.itemView?.findViewById<TextView>(R.id._item_main_menu_text) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
        //红点提示
        val _main_menu_hint = _holder?.itemView?.findViewById<TextView>(R.id._item_main_menu_hint) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
        //加载图片
        ImageUtil.getIns()._load_http_image_none(_model.func_url, _item_image)
        // The label is taken from func_name as given, with no fallback text.
        _item_text.text = _model.func_name
        //加载红点数量
        if (_model.func_cnt == 0) {
            // Only a count of exactly 0 hides the badge; any other value, negative included, shows
            // it. The count itself is never written into the badge here.
            _main_menu_hint.visibility = View.GONE
        } else {
            // For example, func_cnt 3 shows the badge, and the badge's text is left untouched.
            _main_menu_hint.visibility = View.VISIBLE
        }

        //事件
        _holder?.itemView?.setOnClickListener {
            // The match is exact and case-sensitive, which is why growthHelp and GrowthHelp, and
            // reportForm, report_form and ReportForm, each need their own branch to reach the same
            // screen. Codes not listed here fall through with no action, as do liveStreaming and
            // revocationApply, so a click on such an entry does nothing. Every other branch starts
            // one activity with no extras, so the opened screen receives nothing from the entry.
            when (_model.func_code) {
                "checkWorkAt" -> {
                    //考勤
                    val locationManager = _context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // 判断GPS模块是否开启
                    val isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    // 判断WIFI是否开启
                    val wifiManager: WifiManager = _context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    // Attendance goes to the list only when both the GPS provider and Wi-Fi are
                    // on; with either one off, the check-info screen opens instead. For example,
                    // GPS on with Wi-Fi off gives the check-info screen. Both states are read at
                    // click time, not at bind time, so toggling them after the row is shown still
                    // changes the result.
                    if (!isOpenGPS || !wifiManager.isWifiEnabled) {
                        // Reached when GPS, Wi-Fi or both are switched off.
                        _context.startActivity<AttenceCheckInfoActivity>()
                    } else {
                        // Reached only when GPS and Wi-Fi are both enabled.
                        _context.startActivity<AttenceListActivity>()
                    }
                }
                "questionnaire" -> {
                    //问卷
                    _context.startActivity<QuestionListWebActivity>()
                }

                "backlog" -> {
                    //待办
                    _context.startActivity<HandleAppListActivity>()
                }
                "moreBtn" -> {
                    //更多
                    _context.startActivity<MainMenuListActivity>()
                }
                "my_work" -> {
                    //我的工作
                    _context.startActivity<HandleWebActivity>()
                }
                "icdAskForLeave" -> {
                    //请假
                    _context.startActivity<LeaveCloudAddWebActivity>()
                }
                "kcLibrary" -> {
                    //课程库
                    _context.startActivity<LessonLibraryMainActivity>()
                }
                "changeShiftApply" -> {
                    //调班
                    _context.startActivity<SwitchWorkAddWebActivity>()
                }
                "purchaseApply" -> {
                    //申请采购
                    _context.startActivity<PurchaseAddActivity>()
                }
                "fragmentRecord" -> {
                    //碎片记录
                    _context.startActivity<ChipListActivity>()
                }
                "gardenSituation" -> {
                    //幼儿园现状
                    _context.startActivity<GardenStandListActivity>()
                }
                "textProcessing" -> {
                    //文字处理
                    _context.startActivity<ReadtapeListActivity>()
                }
                "discuss" -> {
                    //交流
                    _context.startActivity<TalkListActivity>()
                }
                "supplementApply" -> {
                    //补卡
                    _context.startActivity<PunchCardAddWebActivity>()
                }
                "askForLeave" -> {
                    //请假
                    _context.startActivity<LeaveAppAddWebActivity>()
                }
                "overtimeApply" -> {
                    //加班
                    _context.startActivity<WorkTimeAddActivity>()
                }
                "publicClass" -> {
                    //幼儿园公开课 -- 听课反馈
                    _context.startActivity<OpenLessonMainActivity>()
                }
                "paintingRead" -> {
                    //绘本
                    _context.startActivity<DrawingWebActivity>()
                }
                "goInKindergarten" -> {
                    //入园申请
                    _context.startActivity<JoinKinderAddActivity>()
                }
                "applyReceive" -> {
                    //领取申请
                    _context.startActivity<StoreRecipientAddActivity>()
                }
                "applyBorrow" -> {
                    //借用申请
                    _context.startActivity<StoreLoanAddActivity>()
                }
                "warehousing" -> {
                    //仓库
                    _context.startActivity<StoreShopListActivity>()
                }
                "payroll" -> {
                    //工资发放
                    _context.startActivity<WagesListWebActivity>()
                }
                "growthHelp" -> {
                    //成长助手
                    _context.startActivity<GrowMainWebActivity>()
                }
                "GrowthHelp" -> {
                    //成长助手
                    _context.startActivity<GrowMainWebActivity>()
                }
                "infantCallTheRoll" -> {
                    //幼儿点名
                    _context.startActivity<ChildCallCloudListWebActivity>()
                }
                "infantAssessment" -> {
                    //幼儿评估
                    _context.startActivity<AssessMainWebActivity>()
                }
                "infantAttendance" -> {
                    //幼儿考勤
                    _context.startActivity<AttenceStatisticsListActivity>()

                }
                "observationCase" -> {
                    //观察记录
                    _context.startActivity<ObserveListActivity>()
                }
                "schedule" -> {
                    //日程
                    _context.startActivity<ScheduleKinderListActivity>()
                }
                "reportForm" -> {
                    //报表
                    _context.startActivity<ReportWebActivity>()
                }
                "liveStreaming" -> {
                    //直播，暂无处理
                }
                "noticeBoard" -> {
                    //公告
                    _context.startActivity<AnnouncementListActivity>()
                }
                "revocationApply" -> {
                    //撤销申请，暂无处理
                }
                "morningCheck" -> {
                    //幼儿晨检
                    _context.startActivity<ChildMorningCheckInfoWebActivity>()
                }
                "repairApply" -> {
                    //维修申请
                    _context.startActivity<MaintainAddActivity>()
                }
                "report_form" -> {
                    //旧报表
                    _context.startActivity<ReportWebActivity>()
                }
                "ReportForm" -> {
                    //新报表
                    _context.startActivity<ReportWebActivity>()
                }
                "leaveGarden" -> {
                    //离园
                    _context.startActivity<ChildLeaveListWebActivity>()
                }
                "enterGarden" -> {
                    //入园
                    _context.startActivity<ChildEnterListWebActivity>()
                }

            }
        }
    }
}
