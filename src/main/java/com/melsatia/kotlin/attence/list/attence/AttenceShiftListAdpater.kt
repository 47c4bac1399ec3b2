/*
 * Binds attendance shift rows in a list, drawing each row as either a finished punch record or a
 * live punch button, picked by the row's is_lock value. onBindViewHolder fills a row from its
 * model. For the live button it keeps references to that row's views and model in fields. The
 * caller then drives that row through _update_time, _update_setting_id and _update_attence. Those
 * calls reach only the live row bound most recently, so they must come after it has been bound.
 * Update and punch clicks go to the presenter, while supplement clicks open a web activity.
 */
package com.melsatia.kotlin.attence.list.attence

import android.content.Context
import android.content.Intent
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
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _context may be null, so every use of it in this adapter is guarded or called null-safely.
 */
class AttenceShiftListAdpater(val _presenter_result:PresenterAttenceResultInterface, val _context:Context?, _list:ArrayList<AttenceListModel.MsgModel.ObjModel>, _layout:Int):BaseRecyclerNoAutoAdapter<AttenceListModel.MsgModel.ObjModel>(_list, _layout){

    /**
     * Model and views of the last row bound with is_lock "yes". A later locked row replaces them,
     * and they stay null until such a row is bound.
     */
    private var _param_model:AttenceListModel.MsgModel.ObjModel? = null
    private var _time_view:TextView? = null
    private var _play_view:RelativeLayout? = null
    private var _play_background_view:ImageView? = null
    private var _play_text_view:TextView? = null
    private var _play_icon_right:ImageView? = null
    private var _play_icon_text:TextView? = null

    /**
     * Copied from the live row's time_point_type during binding, and read by _update_attence to
     * choose the on-duty or off-duty button label. If time_point_type is neither "up" nor "down",
     * the value left by an earlier row is kept.
     */
    private var _param_time_point_type = "up"
    /**
     * Starts empty, so the update-punch click shows the out-of-range error until
     * _update_setting_id supplies a non-empty id.
     */
    private var _setting_id:String? = ""

    /**
     * The parameter _param_model shadows the field of the same name, so the field is written only
     * through this._param_model.
     */
    override fun onBindViewHolder(_par: SmartViewHolder?,_param_model: AttenceListModel.MsgModel.ObjModel?, _position: Int) {
        // Rows with no model, holder or item view are left exactly as they were.
        if(_param_model == null || _par == null || _par.itemView == null)
            return

        // Each item view holds both layouts, and is_lock decides which one is shown and filled.
        val _item_attence_list_layout = _par.itemView.findViewById(R.id._item_attence_list_layout) as LinearLayout
        val _item_attence_list_play_layout = _par.itemView.findViewById(R.id._item_attence_list_play_layout) as LinearLayout
        /**
         * item_layout变量
         */
        val _item_attence_list_work_time = _par.itemView.findViewById(R.id._item_attence_list_work_time) as TextView
        val _item_attence_list_icon = _par.itemView.findViewById(R.id._item_attence_list_icon) as ImageView
        val _item_attence_list_time = _par.itemView.findViewById(R.id._item_attence_list_time) as TextView
        val _item_attence_list_state = _par.itemView.findViewById(R.id._item_attence_list_state) as TextView
        val _item_attence_list_add = _par.itemView.findViewById(R.id._item_attence_list_add) as TextView
        val _item_attence_list_location_icon = _par.itemView.findViewById(R.id._item_attence_list_location_icon) as ImageView
        val _item_attence_list_location = _par.itemView.findViewById(R.id._item_attence_list_location) as TextView

        /**
         * item_play_layout变量
         */
        val _item_attence_list_play_icon = _par.itemView.findViewById(R.id._item_attence_list_play_icon) as ImageView
        val _item_attence_list_play_work_time = _par.itemView.findViewById(R.id._item_attence_list_play_work_time) as TextView
        val _item_attence_list_play_name = _par.itemView.findViewById(R.id._item_attence_list_play_name) as TextView
        val _item_attence_list_play_time = _par.itemView.findViewById(R.id._item_attence_list_play_time) as TextView
        val _item_attence_list_play_play = _par.itemView.findViewById(R.id._item_attence_list_play) as RelativeLayout
        val _item_attence_list_play_background = _par.itemView.findViewById(R.id._item_attence_list_play_background) as ImageView
        val _item_attence_list_play_right_icon = _par.itemView.findViewById(R.id._item_attence_list_play_right_icon) as ImageView
        val _item_attence_list_play_right_text = _par.itemView.findViewById(R.id._item_attence_list_play_right_text) as TextView

        val _item_attence_list_location_layout = _par.itemView.findViewById(R.id._item_attence_list_location_layout) as LinearLayout

        /**
         * item_layout 初始化
         */
        when(_param_model.is_lock){
            "no"->{
                // Record mode: the punch layout is hidden and the record layout shows name, status
                // tag, action button, time and punch source.
                _item_attence_list_layout.visibility = View.VISIBLE
                _item_attence_list_play_layout.visibility = View.GONE

                // Any other time_point_type leaves the icon the row had before, which matters for
                // recycled views.
                when(_param_model.time_point_type){
                "up" -> {//早班
                    _item_attence_list_icon.setImageResource(R.mipmap.attence_list_morning_icon)
                }
                "down" -> {//晚班
                    _item_attence_list_icon.setImageResource(R.mipmap.attence_list_nightmoon_icon)
                }
            }
                _item_attence_list_work_time.text = _param_model.name

                // A status tag appears only for a non-empty io_date_type.
                when(_param_model.io_date_type){
                    "" -> {_item_attence_list_state.visibility = View.GONE }
                    null -> {_item_attence_list_state.visibility = View.GONE }
                    else -> {
                        _item_attence_list_state.visibility = View.VISIBLE

                        // Each known code sets its own text, colour and border. An unknown code
                        // shows the tag with whatever it held before.
                        when(_param_model.io_date_type){
                            "zc" -> {
                                _item_attence_list_state.text = "正常"
                                _item_attence_list_state.setTextColor(Color.parseColor("#0cb680"))
                                _item_attence_list_state.setBackgroundResource(R.drawable.border_green_attence_list_background)
                            }
                            "cd" -> {
                                _item_attence_list_state.text = "迟到"
                                _item_attence_list_state.setTextColor(Color.parseColor("#f08126"))
                                _item_attence_list_state.setBackgroundResource(R.drawable.border_orange_attence_list_background)
                            }
                            "zt" -> {
                                _item_attence_list_state.text = "早退"
                                _item_attence_list_state.setTextColor(Color.parseColor("#f08126"))
                                _item_attence_list_state.setBackgroundResource(R.drawable.border_orange_attence_list_background)
                            }
                            "qk" -> {
                                _item_attence_list_state.text = "缺卡"
                                _item_attence_list_state.setTextColor(Color.parseColor("#f08126"))
                                _item_attence_list_state.setBackgroundResource(R.drawable.border_orange_attence_list_background)
                            }
                        }
                    }
                }

                // The action button is hidden only when both flags are "no". With any other pair
                // it stays visible, even if neither flag is exactly "yes".
                if(_param_model.is_fill_clock == "no" && _param_model.is_update == "no"){
                    _item_attence_list_add.visibility = View.GONE
                }
                else{
                    _item_attence_list_add.visibility = View.VISIBLE

                    // When both flags are "yes", the update block below runs second, so its label
                    // and click listener replace these.
                    if(_param_model.is_fill_clock == "yes"){
                        _item_attence_list_add.text = "申请补卡"
                        _item_attence_list_add.setOnClickListener {
                            if(_context != null){
                                _context.startActivity<PunchCardAddWebActivity>(
                                        "commuter_time" to _param_model.commuter_time,
                                        "sa_id" to _param_model.sa_id
                                )
                            }
                        }
                    }

                    // This broadcast goes out on every bind of such a row, not on click.
                    if(_param_model.is_update == "yes"){
                        if(_context != null){
                            _context.sendBroadcast(Intent("_hide_attence_photo").putExtra("_type", 1))
                        }
                        _item_attence_list_add.text = "更新打卡"
                        _item_attence_list_add.setOnClickListener {
                            // isNullOrEmpty treats the initial "" and a null passed to
                            // _update_setting_id the same way.
                            if(_setting_id.isNullOrEmpty()){
                                _context._hzkj_toast_error("抱歉，您不在考勤地点范围内，无法更新打卡")
                            }
                            else{
                                _presenter_result._update_attence_info(_param_model.sa_id.toString(), _setting_id, _param_model.io_date.toString())
                            }
                        }
                    }
                }

                // With no punch time, the time and location views are hidden.
                when(_param_model.io_date){
                    "", null -> {
                        _item_attence_list_time.visibility = View.GONE
                        _item_attence_list_location_icon.visibility = View.GONE
                        _item_attence_list_location.visibility = View.GONE
                        _item_attence_list_location_layout.visibility = View.GONE
                    }
                    else -> {
                        _item_attence_list_location_layout.visibility = View.VISIBLE
                        _item_attence_list_time.visibility = View.VISIBLE
                        // Keeps everything from index 11 on, so a 19-character timestamp shows its
                        // last 8 characters.
                        _item_attence_list_time.text = "打卡时间: " + _param_model.io_date?.substring(11, _param_model.io_date?.length ?: 0)

                        // The "site" and "wifi" cases label the source with type_name and return
                        // from onBindViewHolder. Only other types reach the attach_id check below.
                        when(_param_model.type){
                            "site" ->{
                                _item_attence_list_location_icon.setImageResource(R.mipmap.attence_list_gps_icon)
                                _item_attence_list_location.text = _param_model.type_name

                                // Nothing follows the outer when, so returning here only skips the
                                // fallback source label.
                                return
                            }
                            "wifi" ->{
                                _item_attence_list_location_icon.setImageResource(R.mipmap.attence_list_wifi_icon)
                                _item_attence_list_location.text = _param_model.type_name

                                return
                            }
                        }

                        // Both cases use the same icon and differ only in the label. The label
                        // depends on whether attach_id is empty.
                        if(_param_model.attach_id.isNullOrEmpty()){
                            _item_attence_list_location_icon.setImageResource(R.mipmap.attence_list_robit_icon)
                            _item_attence_list_location.text = "考勤机打卡"
                        }
                        else{
                            _item_attence_list_location_icon.setImageResource(R.mipmap.attence_list_robit_icon)
                            _item_attence_list_location.text = "拍照打卡"
                        }

                    }
                }
            }
            "yes"->{
                // Live mode: the punch button is shown in its locating state until _update_attence
                // restyles it.
                _item_attence_list_layout.visibility = View.GONE
                _item_attence_list_play_layout.visibility = View.VISIBLE

                // These references let the later update methods change this row without rebinding
                // it.
                _time_view = _item_attence_list_play_time
                _play_view = _item_attence_list_play_play
                _play_background_view = _item_attence_list_play_background
                _play_text_view = _item_attence_list_play_name
                _play_icon_right = _item_attence_list_play_right_icon
                _play_icon_text = _item_attence_list_play_right_text
                // The model is stored so that _update_attence can read sa_id and commuter_time
                // when the punch click fires.
                this._param_model = _param_model

                // Until _update_attence runs, clicking the button only shows a locating message.
                _item_attence_list_play_play.setOnClickListener {
                    _context._hzkj_toast_error("正在为您定位中，请稍后")
                }

                when(_param_model.time_point_type){
                    "up" -> {//早班
                        _item_attence_list_play_icon.setImageResource(R.mipmap.attence_list_morning_sel_icon)
                        _item_attence_list_play_name.text = "定位中."
                        _param_time_point_type = "up"
                    }
                    "down" -> {//晚班
                        _item_attence_list_play_icon.setImageResource(R.mipmap.attence_list_nightmoon_sel_icon)
                        _item_attence_list_play_name.text = "定位中."
                        _param_time_point_type = "down"
                    }
                }
                _item_attence_list_play_work_time.text = _param_model.name
            }
        }
    }

    /**
     * Sets the clock text on the last bound live row. It does nothing for a null date or before
     * any live row exists.
     */
    fun _update_time(_date:String?){
        if(_date == null)
            return

        if(_time_view != null){
            _time_view?.text = _date
        }
    }

    /**
     * Only the update-punch click in record rows reads this value, and it does so when the click
     * happens. Rows bound earlier therefore see the newest id without rebinding.
     */
    fun _update_setting_id(_param_setting_id:String?){
        _setting_id = _param_setting_id
    }

    /**
     * Restyles the stored live row for the in-range (true) or out-of-range (false) result. It
     * replaces the locating click listener, and each call overwrites the previous result.
     */
    fun _update_attence(_param_result:Boolean, _param_setting_id:String?){
        if(_param_result){
            // The setting id is captured from this call, not from _setting_id. The trailing three
            // arguments are passed as empty strings.
            _play_view?.setOnClickListener {
                _presenter_result._insert_attence_info(_param_model?.sa_id?.toString(), _param_setting_id, _param_model?.commuter_time, "", "", "")
            }

            _play_background_view?.setImageResource(R.mipmap.attence_list_play_background)
            // The label follows _param_time_point_type, and any value other than "up" gets the
            // off-duty text.
            if(_param_time_point_type == "up"){ _play_text_view?.text = "上班打卡" }
            else{ _play_text_view?.text = "下班打卡" }

            _play_icon_right?.setImageResource(R.mipmap.attence_list_right_location_sel_icon)
            _play_icon_text?.text = "您已进入考勤范围，可以打卡"
        }
        else{
            // Out of range, a click only shows an error, and no punch is sent.
            _play_view?.setOnClickListener {
                _context._hzkj_toast_error("无法打卡，超出考勤范围")
            }

            _play_background_view?.setImageResource(R.mipmap.attence_list_play_no_background)
            _play_text_view?.text = "超出范围"
            _play_icon_right?.setImageResource(R.mipmap.attence_list_right_location_icon)
            _play_icon_text?.text = "您不在考勤范围内，无法打卡"

            // Passes the stored row's sa_id and commuter_time to receivers of "_add_param". This
            // happens on every out-of-range result, not on click.
            _context?.sendBroadcast(Intent("_add_param").putExtra("_sa_id", _param_model?.sa_id?.toString()).putExtra("_commuter_time", _param_model?.commuter_time))
        }
    }

}
