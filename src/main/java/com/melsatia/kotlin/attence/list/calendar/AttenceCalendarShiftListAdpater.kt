/*
 * Renders a day's attendance rows as a RecyclerView adapter, and later updates the one row that
 * still needs a punch. The is_lock value of each bound model picks its layout: "no" shows a
 * finished record with status, time, location and a make-up or update button, while "yes" shows a
 * punch button. Binding a "yes" row caches its views, its model and its time point type in fields.
 * _update_time, _update_setting_id and _update_attence then change only those cached views. Before
 * any "yes" row is bound, the cached views are null and the safe calls in those methods do
 * nothing.
 */
package com.melsatia.kotlin.attence.list.calendar

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.melsatia.kotlin.punchcard.add.PunchCardAddWebActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The list and layout id are passed straight to BaseRecyclerNoAutoAdapter; _context is kept to
 * start activities and show toasts from click listeners.
 */
class AttenceCalendarShiftListAdpater(val _context:Context?,
                                      _list:ArrayList<AttenceListModel.MsgModel.ObjModel>,
                                      _layout:Int):BaseRecyclerNoAutoAdapter<AttenceListModel.MsgModel.ObjModel>(_list,_layout) {

    /**
     * Read when the update-punch button is clicked, not at bind time, so a later
     * _update_setting_id call changes what that click does; a null or empty value makes the click
     * show an out-of-range error toast.
     */
    private var _setting_id:String?="";

    /**
     * Copied from the last bound "yes" row whose time_point_type is "up" or "down";
     * _update_attence uses it to pick the punch label.
     */
    private var _param_time_point_type:String="up";

    /**
     * These six fields point at the views of the most recently bound "yes" row; binding another
     * such row replaces them, so later updates only reach that row.
     */
    private var _time_view:TextView?=null;
    private var _play_view:RelativeLayout?=null;
    private var _play_background_view:ImageView?=null;
    private var _play_text_view:TextView?=null;
    private var _play_icon_right:ImageView?=null;
    private var _play_icon_text:TextView?=null;

    /**
     * Holds the model of the most recently bound "yes" row, set together with the cached views.
     */
    private var _param_model:AttenceListModel.MsgModel.ObjModel?=null;

    /**
     * Binds nothing if the holder, its item view or the model is null; an is_lock value other than
     * "no" or "yes" leaves every view as the recycled holder last had it.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model!=null&&_holder!=null&&_holder.itemView!=null){
            var _layout=_holder.itemView.findViewById<View>(R.id._item_attence_list_layout) as LinearLayout;
            var _play_layout=_holder.itemView.findViewById<View>(R.id._item_attence_list_play_layout) as LinearLayout;
            var _play_icon=_holder.itemView.findViewById<View>(R.id._item_attence_list_play_icon) as ImageView;
            var _icon=_holder.itemView.findViewById<View>(R.id._item_attence_list_icon) as ImageView;
            var _work_time=_holder.itemView.findViewById<View>(R.id._item_attence_list_work_time) as TextView;
            var _play_work_time=_holder.itemView.findViewById<View>(R.id._item_attence_list_play_work_time) as TextView;
            var _time=_holder.itemView.findViewById<View>(R.id._item_attence_list_time) as TextView;
            var _state=_holder.itemView.findViewById<View>(R.id._item_attence_list_state) as TextView;
            var _local_icon=_holder.itemView.findViewById<View>(R.id._item_attence_list_location_icon) as ImageView;
            var _local=_holder.itemView.findViewById<View>(R.id._item_attence_list_location) as TextView;
            var _add=_holder.itemView.findViewById<View>(R.id._item_attence_list_add) as TextView;
            var _play_name=_holder.itemView.findViewById<View>(R.id._item_attence_list_play_name) as TextView;
            var _play_time=_holder.itemView.findViewById<View>(R.id._item_attence_list_play_time) as TextView;
            var _play=_holder.itemView.findViewById<View>(R.id._item_attence_list_play) as RelativeLayout;
            var _play_background=_holder.itemView.findViewById<View>(R.id._item_attence_list_play_background) as ImageView;
            var _play_icon_right=_holder.itemView.findViewById<View>(R.id._item_attence_list_play_right_icon) as ImageView;
            var _play_icon_text=_holder.itemView.findViewById<View>(R.id._item_attence_list_play_right_text) as TextView;

            var _local_layout=_holder.itemView.findViewById<View>(R.id._item_attence_list_location_layout) as LinearLayout;

            // "no" marks a punch that has already been recorded; "yes" marks a punch that is still
            // to be made.
            when (_model.is_lock) {
                "no"//打卡记录
                -> {
                    _play_layout.visibility = View.GONE;

                    // A time_point_type other than "up" or "down" leaves whatever icon the
                    // recycled view already showed.
                    when (_model.time_point_type) {
                        "up" -> {
                            _icon.setImageResource(R.mipmap.attence_list_morning_icon);
                        }
                        "down" -> {
                            _icon.setImageResource(R.mipmap.attence_list_nightmoon_icon);
                        }
                    }

                    _work_time.text = _model.name;
                    // With no io_date_type, the whole record layout is hidden, not just the status
                    // label.
                    if (_model.io_date_type == null || _model.io_date_type!!.length == 0) {
                        _state.visibility = View.GONE;
                        _layout.visibility = View.GONE;
                    }else{
                        _layout.visibility = View.VISIBLE;
                        _state.visibility = View.VISIBLE;

                        // Codes other than these four leave the text and colours from an earlier
                        // bind; "zc" alone gets the green border, the rest get the orange one.
                        when (_model.io_date_type) {
                            "cd" -> {
                                _state.text = "迟到";
                                _state.setTextColor(Color.parseColor("#f08126"));
                                _state.setBackgroundResource(R.drawable.border_orange_attence_list_background);
                            }
                            "qk" -> {
                                _state.text = "缺卡";
                                _state.setTextColor(Color.parseColor("#f08126"));
                                _state.setBackgroundResource(R.drawable.border_orange_attence_list_background);
                            }
                            "zc" -> {
                                _state.text = "正常";
                                _state.setTextColor(Color.parseColor("#0cb680"));
                                _state.setBackgroundResource(R.drawable.border_green_attence_list_background);
                            }
                            "zt" -> {
                                _state.text = "早退";
                                _state.setTextColor(Color.parseColor("#f08126"));
                                _state.setBackgroundResource(R.drawable.border_orange_attence_list_background);
                            }
                        }
                    }

                    // The button is hidden only when both flags are exactly "no"; a null flag
                    // makes it visible.
                    if (_model.is_fill_clock=="no"&&_model.is_update=="no"){
                        _add.visibility=View.GONE;
                    }else{
                        _add.visibility=View.VISIBLE;
                        // The make-up request passes commuter_time and sa_id as extras to
                        // PunchCardAddWebActivity.
                        if (_model.is_fill_clock=="yes"){
                            _add.text="申请补卡";
                            _add.setOnClickListener {
                                _context?.startActivity<PunchCardAddWebActivity>(
                                    "commuter_time" to _model.commuter_time,
                                    "sa_id" to _model.sa_id);
                            }
                        }

                        // This block runs after the make-up block, so when both flags are "yes"
                        // the text and listener set here replace the make-up ones.
                        if (_model.is_update=="yes"){
                            _add.visibility=View.GONE;
                            _add.text="更新打卡";
                            _add.setOnClickListener {
                                if (_setting_id.isNullOrEmpty()){
                                    _context._hzkj_toast_error("抱歉，您不在考勤地点范围内，无法更新打卡");
                                }
                            }
                        }
                    }

                    // An empty or null io_date hides the time together with all location views.
                    if (_model.io_date == null || _model.io_date!!.length == 0) {
                        _time.visibility = View.GONE;
                        _local_icon.visibility = View.GONE;
                        _local.visibility = View.GONE;
                        _local_layout.visibility = View.GONE;
                    }else{
                        _local_layout.visibility = View.VISIBLE;
                        _time.visibility = View.VISIBLE;
                        // Keeps the characters from index 11 on, so for a stamp laid out as a
                        // 10-character date, a space and "08:30:00", it shows "08:30:00"; a
                        // shorter string throws.
                        _time.text = "打卡时间: " + _model.io_date!!.substring(11);
                        // "site" and "wifi" show the server-supplied type_name; any other type,
                        // null included, is shown as an attendance-machine punch.
                        when (_model.type) {
                            "site" -> {
                                _local_icon.setImageResource(R.mipmap.attence_list_gps_icon);
                                _local.text = _model.type_name;
                            }
                            "wifi" -> {
                                _local_icon.setImageResource(R.mipmap.attence_list_wifi_icon);
                                _local.text = _model.type_name;
                            }
                            else -> {
                                _local_icon.setImageResource(R.mipmap.attence_list_robit_icon);
                                _local.text = "考勤机打卡";
                            }
                        }
                    }

                }
                "yes"//需要打卡
                -> {
                    // Both the record layout and the punch layout are set to GONE for this case.
                    _layout.visibility = View.GONE;
                    _play_layout.visibility = View.GONE;

                    // The views are cached so that _update_time and _update_attence can change
                    // this row after binding.
                    _time_view=_play_time;
                    _play_view=_play;
                    _play_background_view=_play_background;
                    _play_text_view=_play_name;
                    this._play_icon_right=_play_icon_right;
                    this._play_icon_text=_play_icon_text;

                    _param_model=_model;

                    // The row starts in the out-of-range state; only _update_attence(true, ...)
                    // replaces this toast listener.
                    _play?.setOnClickListener {
                        _context._hzkj_toast_error("无法打卡，超出考勤范围");
                    };

                    // Both known types start with the "超出范围" label; the type is stored so that
                    // _update_attence can later choose the clock-in or clock-out label.
                    when (_model.time_point_type){
                        "up"->{
                            _play_icon.setImageResource(R.mipmap.attence_list_morning_sel_icon);
                            _play_name.text="超出范围";
                            _param_time_point_type="up";
                        }
                        "down"->{
                            _play_icon.setImageResource(R.mipmap.attence_list_nightmoon_sel_icon);
                            _play_name.text="超出范围";
                            _param_time_point_type="down";
                        }
                    }

                    // The shift name is shown on the punch row as well.
                    _play_work_time.text=_model.name;
                }
            }
        }
    }

    /**
     * 更新打卡时间
     */
    fun _update_time(_date:String?){
        // A null date is ignored; a date set here is overwritten when the row is bound again.
        if (_date!=null){
            _time_view?.text=_date;
        }
    }

    /**
     * Takes effect on the next click of an update-punch button, because the listener reads the
     * field at that moment.
     */
    fun _update_setting_id(_param_setting_id:String?){
        this._setting_id=_param_setting_id;
    }

    /**
     * 更新打卡
     */
    fun _update_attence(_param_result:Boolean,_param_setting_id:String?){
        // true replaces the toast listener with an empty one and shows the in-range background,
        // icon and hint; a stored type of "up" gives the clock-in label and anything else gives
        // the clock-out label.
        if (_param_result){
            _play_view?.setOnClickListener {  };
            _play_background_view?.setImageResource(R.mipmap.attence_list_play_background);

            if (_param_time_point_type=="up"){
                _play_text_view?.text="上班打卡";
            }else{
                _play_text_view?.text="下班打卡";
            }


            _play_icon_right?.setImageResource(R.mipmap.attence_list_right_location_sel_icon);
            _play_icon_text?.text="您已进入考勤范围，可以打卡";
        }else{
            // false puts the row back into the same out-of-range state that binding sets up, with
            // the toast listener, the no-punch background and the "超出范围" label.
            _play_view?.setOnClickListener {
                _context._hzkj_toast_error("无法打卡，超出考勤范围");
            };
            _play_background_view?.setImageResource(R.mipmap.attence_list_play_no_background);
            _play_text_view?.text="超出范围";
            _play_icon_right?.setImageResource(R.mipmap.attence_list_right_location_icon);
            _play_icon_text?.text="您不在考勤范围内，无法打卡";
        }
    }

}
