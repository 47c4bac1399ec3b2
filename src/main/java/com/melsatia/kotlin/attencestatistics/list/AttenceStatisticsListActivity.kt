/*
 * Shows attendance statistics for one selected kindergarten entry, plus a district-wide bar chart,
 * an absence pie chart and a recent-attendance line chart. onCreate registers a broadcast
 * receiver, builds the view and requests the type list. That callback picks the first entry and
 * requests the statistics list for its id and a date string. The statistics callback fills the
 * header numbers and all three charts. Tapping the title opens a selection screen with the
 * broadcast name and current entry. A reply on that broadcast replaces the entry and requests the
 * list again, and _br_tag keeps unregistering to a single run.
 */
package com.melsatia.kotlin.attencestatistics.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.attencestatistics.type.AttenceStatisticsKinderTypeListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.zhy.autolayout.AutoRelativeLayout
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_area_kinder_list
import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_area_kinder_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsListModel
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsKinderTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsListInterface
import hzkj.hzkj_data_library.ui.chart.ChartBarFragment
import hzkj.hzkj_data_library.ui.chart.ChartPieView
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_attencestatistics_list_layout_kt.*

import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.ValueShape
import lecho.lib.hellocharts.view.LineChartView

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Acts as its own callback target for both presenters and as the click listener. _kinder_model is
 * the shared state: it is set by the type-list callback or the receiver, and read by the chart
 * titles, the bar selection and the click handler.
 */
class AttenceStatisticsListActivity:BaseActivity(), ViewAttencestatisticsKinderTypeListInterface, ViewAttencestatisticsListInterface, View.OnClickListener {

    //bar布局
    private var _bar_fragment: ChartBarFragment? = null
    //当前选择幼儿园类型
    private var _kinder_model: AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel? = null

    private val _activity_title:String = "区幼儿考勤统计"

    private var _br_name:String = ""
    /**
     * The same action name is used to register the receiver and is passed to the selection screen
     * under "_GET_ATTENCE_STATISTICS_TYPE", so that screen is handed the exact name this receiver
     * listens on.
     */
    private val _BR_KINDER_TYPE_NAME:String = "_attence_statistics_br_kinder_type"
    /**
     * True while the receiver is registered; finish and onDestroy both test and clear it, so
     * whichever runs first unregisters and the other skips.
     */
    private var _br_tag:Boolean = true

    /**
     * Formatted once from the current time when the activity is constructed; every statistics
     * request, including ones triggered later by the receiver, sends this same value.
     */
    private var _param_date:String = DateFormatUtil()._get_time_3(Date())

    //接收广播
    private val _attence_statistics_type_br: BroadcastReceiver = object:BroadcastReceiver(){
        // The safe cast gives null when the extra is missing or of another type; _kinder_model is
        // then overwritten with null, nothing is reloaded, and later taps on the title do nothing.
        override fun onReceive(context: Context?, intent: Intent?) {
            _kinder_model = intent?.getSerializableExtra("_attence_statistics_type_model") as? AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel
            _kinder_model ?.let {
                _attencestatistics_title.text = "${_kinder_model?.name}"
                // A null id is sent as the string "0" through the Elvis fallback inside the
                // template.
                _presenter_attence_statistics_area_kinder_list(this@AttenceStatisticsListActivity)
                        ._get_attence_statistics_list("${_kinder_model?.id ?: "0"}", _param_date)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in finish() or onDestroy().
        BroadCastUtil.getIns(this)?._get_broadcast(_BR_KINDER_TYPE_NAME, _attence_statistics_type_br)
        // The view must be set up before the request below, since its callbacks write straight
        // into the synthetic views.
        _init_view()
        _presenter_attence_statistics_area_kinder_type_list(this)
                ._get_attence_statistics_kinder_type_list()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_attencestatistics_list_layout_kt)
        //标题
        _action_title.text = _activity_title
        //bar图
        _bar_fragment = (supportFragmentManager.findFragmentById(R.id._attencestatistics_bar_fragment)) as? ChartBarFragment

        //标题布局
        _attencestatistics_title_layout.setOnClickListener(this)
    }

    /**
     * A null model, or a null field, shows "0" for the counts and rate and "--" for the rank, so
     * the header never shows the text "null".
     */
    private fun _init_title_data(_model: AttenceStatisticsListModel.MsgModel.ObjModel.ChoosedKinderAttendModel?) {
        //幼儿园总人数
        _attencestatistics_kinder_number.text = _model?.total_attend ?: "0"
        //已到人数
        _attencestatistics_attence_number.text = _model?.p_attend ?: "0"
        //到勤率
        _attencestatistics_probability_number.text = "${_model?.attendance ?: "0"}%"
        //排名
        _attencestatistics_rank_number.text = "${_model?.rownum ?: "--"}"
    }

    /**
     * Rebuilds the absence pie: it clears the container, then adds either a total label plus the
     * chart or one centered message. Example: s_attend "2", l_attend "1", a_attend "0" gives two
     * slices (2 and 1) and a total of 3. The zero category is skipped, so the pie never has an
     * empty slice. A non-numeric count makes toInt throw, and the outer catch turns that into the
     * message.
     */
    private fun _init_pie_data(_model: AttenceStatisticsListModel.MsgModel.ObjModel.ChoosedKinderAttendModel?) {
        //标题
        _attencestatistics_pie_title.text = "${_kinder_model?.name ?: ""}缺勤统计分析图"
        // Each callback appends new views, so without this clear, every reload would stack another
        // chart or message under the old ones.
        _attencestatistics_pie_rel.removeAllViews()
        //先设置可见
        _attencestatistics_pie_rel.visibility = View.VISIBLE
        _model ?.let {
            try{
                // Requires at least one absence; a sum of zero or less shows the message instead
                // of an empty pie.
                if(_model.s_attend.toInt()+_model.l_attend.toInt()+_model.a_attend.toInt() > 0){
                    val ints:ArrayList<Int> = arrayListOf()
                    val names:ArrayList<String> = arrayListOf()
                    val colors:ArrayList<Int> = arrayListOf()
                    // ints, names and colors are filled in step, so index k of each list describes
                    // the same slice when handed to setData.
                    if(_model.s_attend.toInt()>0){ ints.add(_model.s_attend.toInt()); names.add("病假${_model.s_attend}人"); colors.add(Color.parseColor("#f55f66")) }
                    if(_model.l_attend.toInt()>0){ ints.add(_model.l_attend.toInt()); names.add("事假${_model.l_attend}人"); colors.add(Color.parseColor("#fba761")) }
                    if(_model.a_attend.toInt()>0){ ints.add(_model.a_attend.toInt()); names.add("旷课${_model.a_attend}人"); colors.add(Color.parseColor("#97bd60")) }

                    val _pie_view = View.inflate(this, R.layout.fragment_chart_pie_item_layout, null)
                    //填充数据
                    val _pieView = _pie_view.findViewById(R.id._chart_pie_item_view) as ChartPieView
                    _pieView.setData(ints.toIntArray(), names.toTypedArray(), colors.toIntArray())
                    //动态添加头部textview
                    val _dynamic_textview = TextView(this)
                    try{
                        _dynamic_textview.text = "共${_model.s_attend.toInt()+_model.l_attend.toInt()+_model.a_attend.toInt()}人缺勤"
                    }catch (e:Exception){
                        _dynamic_textview.text = "共0人缺勤"
                    }
                    _dynamic_textview.setPadding(20, 20, 0, 0)
                    _dynamic_textview.setTextColor(Color.parseColor("#000000"))
                    _dynamic_textview.textSize = 20f
                    // Called after padding and text size are set, so those values are the ones
                    // adapted to the screen.
                    AutoUtils.auto(_dynamic_textview)
                    _attencestatistics_pie_rel.addView(_dynamic_textview)
                    _attencestatistics_pie_rel.addView(_pie_view)
                }else{
                    _init_error_pie("暂无该幼儿园缺勤数据")
                }
            }catch (e:Exception){
                _init_error_pie("暂无该幼儿园缺勤数据")
            }
        } ?: _init_error_pie("暂无该幼儿园缺勤数据")
    }

    /**
     * Rebuilds the line chart of recent attendance using the same clear-then-add pattern as the
     * pie. Example: two entries with attendance "95" and "90.5" give points (0,0), (1,95),
     * (2,90.5). Their running sum is 185.5, which is above zero, so the chart is drawn.
     */
    private fun _init_line_data(_model: AttenceStatisticsListModel.MsgModel.ObjModel?) {
        //标题
        _attencestatistics_line_title.text = "${_kinder_model?.name ?: ""}近5日到勤统计分析图"
        _attencestatistics_line_rel.removeAllViews()
        //先设置可见
        _attencestatistics_line_rel.visibility = View.VISIBLE
        _model ?.let {
            try{
                if(_model.recent_attend != null && !_model.recent_attend.isEmpty()){
                    val mPointValues = mutableListOf<PointValue>()
                    val mAxisXValues = mutableListOf<AxisValue>()
                    val lines = mutableListOf<Line>()

                    // A fixed leading point at x=0 starts the line at the origin, and the label of
                    // that x value names the unit.
                    mAxisXValues += AxisValue(0f).setLabel("到勤率(%)")
                    mPointValues += PointValue(0f, 0f)

                    var _index = 0f
                    // i runs from 1 to the list size, so entry i-1 maps to x=i, one step to the
                    // right of the leading point. An empty list gives an empty range.
                    for (i in 1..(_model?.run { _model?.recent_attend }?.size ?: 0)) {
                        //X轴显示日期
                        mAxisXValues += AxisValue(i.toFloat()).setLabel("${_model?.run { _model?.recent_attend }?.run { _model?.recent_attend?.get(i-1) }?.attend_date?.substring(5) ?: "0"}   ")
                        // The same string is parsed as Float here and below, so values with a
                        // decimal part are accepted.
                        mPointValues += PointValue(i.toFloat(), "${_model?.run { _model?.recent_attend }?.run { _model?.recent_attend?.get(i-1) }?.attendance ?: "0"}".toFloat())
                        // The sum is only used as a test: all-zero attendance counts as no data.
                        _index += "${_model?.run { _model?.recent_attend }?.run { _model?.recent_attend?.get(i-1) }?.attendance ?: "0"}".toFloat()
                    }

                    // Both lists already hold the leading entry, so in practice _index alone
                    // decides between drawing and the message.
                    if(_index > 0 && !mPointValues.isEmpty() && !mAxisXValues.isEmpty()){
                        val _line_view = View.inflate(this, R.layout.fragment_chart_line_item_layout, null)
                        AutoUtils.auto(_line_view)
                        //填充数据
                        val _lineView = _line_view.findViewById(R.id._chart_line_item_view) as LineChartView
                        val data = LineChartData()
                        val line = Line(mPointValues).setColor(Color.parseColor("#FF4081"))
                        line.setShape(ValueShape.CIRCLE)
                        line.setCubic(false)
                        line.setFilled(true)
                        line.setHasLabels(true)
                        line.setHasLines(true)
                        line.setHasPoints(true)
                        lines.add(line)

                        data.setLines(lines)
                        //坐标轴
                        val axisX = Axis() //X轴
                        axisX.setHasTiltedLabels(false)  //X坐标轴字体是斜的显示还是直的，true是斜的显示
                        axisX.setTextColor(Color.BLACK)  //设置字体颜色
                        axisX.setTextSize(10)  //设置字体大小
                        axisX.setValues(mAxisXValues)  //填充X轴的坐标名称
                        data.axisXBottom = axisX  //x 轴在底部

                        axisX.setHasLines(false); //x 轴分割线

                        val axisY = Axis()  //Y轴
                        axisY.setTextSize(10) //设置字体大小
                        axisY.setHasLines(true)
                        axisY.setTextColor(Color.BLACK) //设置字体颜色
                        //设置Y轴的每个坐标
                        val _axisY_values = mutableListOf<AxisValue>()
                        // The Y axis always gets eleven labels, 0 to 100 in steps of 10, whatever
                        // the data range.
                        for(i in 0..10){
                            _axisY_values += AxisValue((i*10).toFloat()).setLabel("${i*10}")
                        }
                        axisY.setValues(_axisY_values)
                        data?.axisYLeft = axisY  //Y轴设置在左边
                        _lineView.lineChartData = data
                        _attencestatistics_line_rel.addView(_line_view)
                    }else{
                        _init_error_line("暂无该幼儿园近5日到勤数据")
                    }
                }else{
                    _init_error_line("暂无该幼儿园近5日到勤数据")
                }
            }catch (e:Exception){
                _init_error_line("暂无该幼儿园近5日到勤数据")
            }
        } ?: _init_error_line("暂无该幼儿园近5日到勤数据")
    }

    /**
     * Unlike the pie and line, this reuses a TextView from the layout instead of adding one, so
     * repeated failures do not stack. _init_bar_data hides it again when data arrives.
     */
    private fun _init_error_bar(_param_text:String){
        _attencestatistics_bar_txt.visibility = View.VISIBLE
        _attencestatistics_bar_txt.setTextColor(Color.GRAY)
        _attencestatistics_bar_txt.textSize = 20f
        _attencestatistics_bar_txt.text = _param_text
    }

    /**
     * Adds a centered message. It relies on _init_pie_data having already cleared the container.
     */
    private fun _init_error_pie(_param_text:String) {
        val _dynamic_textview = TextView(this)
        _dynamic_textview.setTextColor(Color.GRAY)
        _dynamic_textview.textSize = 20f
        _dynamic_textview.text = _param_text
        _attencestatistics_pie_rel.addView(_dynamic_textview)
        val params: AutoRelativeLayout.LayoutParams
                = AutoRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)  //宽高
        params.addRule(RelativeLayout.CENTER_IN_PARENT)  //居中显示
        _dynamic_textview.layoutParams = params
    }

    /**
     * The same centered message as for the pie, placed in the line container that _init_line_data
     * cleared just before.
     */
    private fun _init_error_line(_param_text:String) {
        val _dynamic_textview = TextView(this)
        _dynamic_textview.setTextColor(Color.GRAY)
        _dynamic_textview.textSize = 20f
        _dynamic_textview.text = _param_text
        _attencestatistics_line_rel.addView(_dynamic_textview)
        val params: AutoRelativeLayout.LayoutParams
                = AutoRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)  //宽高
        params.addRule(RelativeLayout.CENTER_IN_PARENT)  //居中显示
        _dynamic_textview.layoutParams = params
    }

    /**
     * Turns all_kinder_attend into three parallel lists of the same length: ids, attendance values
     * and names. Missing fields become "0", "0" and a placeholder name, so positions never shift.
     */
    private fun _init_bar_data(_model: AttenceStatisticsListModel.MsgModel.ObjModel?) {
        if(_model != null && !_model.all_kinder_attend.isEmpty()){
            //先将之前信息修改为gone
            _attencestatistics_bar_txt.visibility = View.GONE
            var _kinder_ids:ArrayList<String> = arrayListOf()
            var _kinder_attend_values:ArrayList<String> = arrayListOf()
            var _kinder_names:ArrayList<String> = arrayListOf()
            for(i in 0 until (_model?.all_kinder_attend?.size ?: 0)){
                _kinder_ids.add(_model?.run { _model?.all_kinder_attend }?.run { _model?.all_kinder_attend?.get(i) }?.kinder_id ?: "0")
                _kinder_attend_values.add(_model?.run { _model?.all_kinder_attend }?.run { _model?.all_kinder_attend?.get(i) }?.attendance ?: "0")
                _kinder_names.add(_model?.run { _model?.all_kinder_attend }?.run { _model?.all_kinder_attend?.get(i) }?.kinder_name ?: "暂无名称")
            }

            // The current entry's id, or "" when none is selected, is handed to the fragment
            // before the data call below.
            _bar_fragment?._set_select_id("${_kinder_model?.run { "${_kinder_model?.id}" } ?: ""}")
            _bar_fragment?._init_bar_data(500, _kinder_ids, _kinder_attend_values, _kinder_names)
        }else{
            _init_error_bar("暂无全区统计信息")
        }
    }

    /**
     * Only a successful result is drawn; on failure nothing changes and the previous numbers and
     * charts stay visible.
     */
    override fun _get_attence_statistics_list(_result: Boolean, _interface_name: String
                                              , _model: AttenceStatisticsListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?
                                              , _other: HashMap<String, Any>?) {
        if(_result){
            // The header and pie read the nested choosed_kinder_attend object, while the bar and
            // line read lists on the outer model.
            _init_title_data(_model?.choosed_kinder_attend)
            //bar数据
            _init_bar_data(_model)
            //饼状图
            _init_pie_data(_model?.choosed_kinder_attend)
            //折线图
            _init_line_data(_model)
        }
    }

    /**
     * Only the list size is checked, not _result. An empty list swaps the content for the error
     * view; otherwise the first entry becomes the selection and its statistics are requested.
     */
    override fun _get_attence_statistics_kinder_type_list(_result: Boolean, _interface_name: String
                                                          , _model: ArrayList<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?
                                                          , _other: HashMap<String, Any>?) {
        if(_model.size == 0){
            _attencestatistics_list_error.visibility = View.VISIBLE
            _attencestatistics_content.visibility = View.GONE
        }else{
            _attencestatistics_list_error.visibility = View.GONE
            _attencestatistics_content.visibility = View.VISIBLE
            // The first entry is the default selection until the receiver delivers another one.
            _kinder_model = _model[0]
            _attencestatistics_title.text = "${_kinder_model?.name}"
            _presenter_attence_statistics_area_kinder_list(this)
                    ._get_attence_statistics_list("${_kinder_model?.id ?: "0"}", _param_date)
        }
    }

    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so no permission names are listed for this screen.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()

    /**
     * The selection screen opens only once an entry exists. It receives the broadcast name to
     * reply on and the current entry as a Serializable extra.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id._attencestatistics_title_layout -> {
                _kinder_model ?.let {
                    //打开幼儿园类型选择弹窗
                    startActivity<AttenceStatisticsKinderTypeListActivity>(
                            "_GET_ATTENCE_STATISTICS_TYPE" to _BR_KINDER_TYPE_NAME,
                            "_attence_statistics_type_model" to (_kinder_model as Serializable)
                    )
                }
            }
        }
    }

    /**
     * Unregistering here stops broadcasts as soon as the screen is closing; onDestroy covers a
     * screen destroyed without finish().
     */
    override fun finish() {
        // The flag is cleared before unregistering, so a later onDestroy sees false and does not
        // unregister a second time.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)?._get_un_broadcast(_attence_statistics_type_br)
        }
        super.finish()
    }

    /**
     * Covers a destroy that did not go through finish; when finish already ran, the flag is false
     * and this block is skipped.
     */
    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)?._get_un_broadcast(_attence_statistics_type_br)
        }
        super.onDestroy()
    }

}
