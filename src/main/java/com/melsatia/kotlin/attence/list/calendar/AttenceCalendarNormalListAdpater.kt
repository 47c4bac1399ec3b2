/*
 * Binds attendance records into list rows and shows either the record's punch details or a punch
 * button for a locked record. onBindViewHolder chooses the layout from is_lock. When it binds a
 * locked record, it keeps that row's button, background, label, status icon and status text in
 * fields. The caller can then change that row later: _update_time sets its time text, and
 * _update_attence switches the button between the in-range and out-of-range states. These update
 * methods do nothing until a locked row has been bound, and they only reach the row bound most
 * recently.
 */
package com.melsatia.kotlin.attence.list.calendar

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Rows come from the list and layout id passed to the base adapter, and _context is used only for
 * the error toasts.
 */
class AttenceCalendarNormalListAdpater(
    val _context: Context?,
    _list: ArrayList<AttenceListModel.MsgModel.ObjModel>,
    _layout: Int) :BaseRecyclerNoAutoAdapter<AttenceListModel.MsgModel.ObjModel>(_list,_layout){

    /**
     * These view fields start as null and are set only in the locked branch of onBindViewHolder,
     * so each later bind of a locked row replaces them.
     */
    private var _time_view : TextView ?= null
    private var _param_model : AttenceListModel.MsgModel.ObjModel ?= null
    private var _play_view : RelativeLayout ?= null
    private var _play_background_view : ImageView ?= null
    private var _play_text_view : TextView ?= null
    private var _play_icon_right : ImageView ?= null
    private var _play_icon_text : TextView ?= null
    /**
     * Holds the value last passed to _update_setting_id, and starts as an empty string.
     */
    private var _setting_id : String ?= ""

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceListModel.MsgModel.ObjModel?, _index: Int) {

        // A missing model or holder leaves the row exactly as it was recycled.
        if(_model == null || _holder == null || _holder.itemView == null){return}

        // Every view is looked up by id and cast without a null check, so the row layout must
        // contain all these ids with these view types.
        val _normal_list = _holder.itemView.findViewById<View>(R.id._item_attence_list_layout) as LinearLayout
        val _normal_play = _holder.itemView.findViewById<View>(R.id._item_attence_list_play_layout) as LinearLayout
        val _play_icon = _holder.itemView.findViewById<View>(R.id._item_attence_list_play_icon) as ImageView
        val _normal_icon = _holder.itemView.findViewById<View>(R.id._item_attence_list_icon) as ImageView
        val _work_time = _holder.itemView.findViewById<View>(R.id._item_attence_list_work_time) as TextView
        val _play_work_time = _holder.itemView.findViewById<View>(R.id._item_attence_list_play_work_time) as TextView

        val _location_icon = _holder.itemView.findViewById<View>(R.id._item_attence_list_location_icon) as ImageView
        val _location_name = _holder.itemView.findViewById<View>(R.id._item_attence_list_location) as TextView

        val _play_name = _holder.itemView.findViewById<View>(R.id._item_attence_list_play_name) as TextView
        val _play_time = _holder.itemView.findViewById<View>(R.id._item_attence_list_play_time) as TextView

        val _play_layout = _holder.itemView.findViewById<View>(R.id._item_attence_list_play) as RelativeLayout
        val _play_background = _holder.itemView.findViewById<View>(R.id._item_attence_list_play_background) as ImageView

        val _play_right_text_icon = _holder.itemView.findViewById<View>(R.id._item_attence_list_play_right_icon) as ImageView
        val _play_right_text_text = _holder.itemView.findViewById<View>(R.id._item_attence_list_play_right_text) as TextView

        val _location_layout = _holder.itemView.findViewById<View>(R.id._item_attence_list_location_layout) as LinearLayout
        //是否锁定
        when(_model.is_lock){
            "yes" -> {
                _normal_list.visibility = View.GONE
                _normal_play.visibility = View.GONE

                // The shared fields are pointed at this row so that _update_time and
                // _update_attence can act on it after binding.
                _time_view = _play_time
                _play_view = _play_layout
                _play_background_view = _play_background
                _play_text_view = _play_name

                _play_icon_right = _play_right_text_icon
                _play_icon_text = _play_right_text_text

                _param_model = _model

                // The row starts in the out-of-range state, and tapping it shows the out-of-range
                // error until _update_attence is called with true.
                _play_layout?.setOnClickListener {
                    _hzkj_toast_error(_context, "无法打卡，超出考勤范围")
                }

                _play_icon?.setImageResource(R.mipmap.attence_list_punch_sel_icon)
                _play_name?.text = "超出范围"
                _play_work_time?.text = _model.name
            }
            else -> {
                _normal_list.visibility = View.VISIBLE
                _normal_play.visibility = View.GONE

                _normal_icon?.setImageResource(R.mipmap.attence_list_punch_icon)
                // Dropping the first 11 characters leaves the time of day when io_date has the
                // form "yyyy-MM-dd HH:mm:ss", so "yyyy-MM-dd 08:30:00" shows as "08:30:00". A null
                // io_date shows only the label.
                _work_time?.text = "打卡时间：${_model.io_date?.drop(11) ?: ""}"

                // A record with no punch time hides the whole location area, since there is no
                // punch place to show.
                if(_model.io_date.isNullOrEmpty() ){
                    _location_icon?.visibility = View.GONE
                    _location_name?.visibility = View.GONE
                    _location_layout?.visibility = View.GONE
                } else {
                    _location_layout?.visibility = View.VISIBLE
                    // The "site" and "wifi" types get their own icon and show type_name, and any
                    // other type, null included, is shown as an attendance-machine punch.
                    when (_model.type) {
                        "site" -> {
                            _location_icon?.setImageResource(R.mipmap.attence_list_gps_icon)
                            _location_name?.text = _model.type_name
                        }
                        "wifi" -> {
                            _location_icon?.setImageResource(R.mipmap.attence_list_wifi_icon)
                            _location_name?.text = _model.type_name
                        }
                        else -> {
                            _location_icon?.setImageResource(R.mipmap.attence_list_robit_icon)
                            _location_name?.text = "考勤机打卡"
                        }
                    }
                }
            }
        }


    }

    /**
     * 刷新触发时间
     */
    fun _update_time(_date : String ?){
        // A null date, or no locked row bound yet, leaves the text unchanged.
        if(_date != null && _time_view != null){
            _time_view?.text = _date
        }
    }

    /**
     * 刷新考勤设置id
     */
    fun _update_setting_id(_param_setting_id : String ?){
        // Stores the id with no check, so null replaces any earlier value.
        this._setting_id = _param_setting_id
    }


    ///////定位范围内无法跳转页面
    /**
     * 是否在考勤范围内，刷新打卡按钮状态
     */
    fun _update_attence(_param_result : Boolean,_param_setting_id : String ?){
        // The in-range state sets a click listener with an empty body, which replaces the error
        // toast, so tapping the button does nothing.
        if(_param_result){
            _play_view?.setOnClickListener {
            }

            _play_background_view?.setImageResource(R.mipmap.attence_list_play_background)
            _play_text_view?.text = "打卡"
            _play_icon_right?.setImageResource(R.mipmap.attence_list_right_location_sel_icon)
            _play_icon_text?.text = "您已进入考勤范围，可以打卡"
        } else {
            // This restores the same out-of-range toast and images that onBindViewHolder sets for
            // a locked row.
            _play_view?.setOnClickListener {
                _hzkj_toast_error(_context, "无法打卡，超出考勤范围")
            }

            _play_background_view?.setImageResource(R.mipmap.attence_list_play_no_background)
            _play_text_view?.text = "超出范围"
            _play_icon_right?.setImageResource(R.mipmap.attence_list_right_location_icon)
            _play_icon_text?.text = "您不在考勤范围内，无法打卡"
        }
    }







}
