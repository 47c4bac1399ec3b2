/*
 * Binds attendance list rows in a RecyclerView. Each record appears either as a locked punch
 * button or as a finished punch showing its time and source. When a row's is_lock is "yes",
 * onBindViewHolder stores that row's punch views and model in fields, so _update_time,
 * _update_setting_id and _update_attence later act on the most recently bound locked row.
 * _update_attence takes a location result and sets what the punch button does when tapped: submit
 * through the presenter, open the out-of-office screen, or show an error. Until it is called,
 * tapping the button only shows a "locating" toast.
 */
package com.melsatia.kotlin.attence.list.attence

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The presenter receives in-range punch submissions. The context is used for toasts, broadcasts
 * and starting an activity; when it is null, the safe calls skip the activity start and the
 * broadcast.
 */
class AttenceNormalListAdpater(val _presenter_result:PresenterAttenceResultInterface,
                               val _context:Context?,
                               _list:ArrayList<AttenceListModel.MsgModel.ObjModel>,
                               _layout:Int):BaseRecyclerNoAutoAdapter<AttenceListModel.MsgModel.ObjModel>(_list,_layout) {

    /**
     * Holds the time text of the last bound locked row. It is null until such a row is bound, and
     * until then _update_time does nothing.
     */
    private var _time_view:TextView?=null

    private var _play_view:RelativeLayout?=null

    private var _play_background_view:ImageView?=null

    private var _play_text_view:TextView?=null

    private var _play_icon_right:ImageView?=null

    private var _play_icon_text:TextView?=null

    /**
     * Used only by the out-of-office intent. It stays empty until _update_setting_id is called.
     */
    private var _setting_id:String?="";

    /**
     * The model of the last bound locked row, which supplies sa_id and commuter_time to every
     * punch action.
     */
    private var _param_model:AttenceListModel.MsgModel.ObjModel?=null

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceListModel.MsgModel.ObjModel?, _index: Int) {

        // When the model or holder is null, binding is skipped, so a recycled view keeps whatever
        // it showed before.
        if (_model!=null&&_holder!=null&&_holder?.itemView!=null){
            // Each lookup is cast without a check, so binding throws if the layout lacks one of
            // these ids or has a view of another type under it.
            val _layout=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_layout) as LinearLayout

            val _play_layout=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play_layout) as LinearLayout

            val _play_icon=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play_icon) as ImageView

            val _icon=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_icon) as ImageView

            val _work_time=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_work_time) as TextView

            val _play_work_time=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play_work_time) as TextView

            val _location_icon=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_location_icon) as ImageView

            val _location=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_location) as TextView

            val _play_text=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play_name) as TextView

            val _play_time=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play_time) as TextView

            val _play_view=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play) as RelativeLayout

            val _play_background_view=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play_background) as ImageView

            val _play_icon_right=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play_right_icon) as ImageView

            val _play_icon_text=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_play_right_text) as TextView

            val _location_layout=_holder?.itemView?.findViewById<View>(R.id._item_attence_list_location_layout) as LinearLayout

            // Only the exact string "yes" selects the punch layout. A null or any other value
            // falls through to the completed-record display.
            when (_model?.is_lock) {
                "yes"->{
                    _layout?.visibility = View.GONE
                    _play_layout?.visibility = View.VISIBLE
                    // Keeping these references lets the update methods reach this row after
                    // binding. If several rows are locked, the last one bound replaces the earlier
                    // ones.
                    _time_view=_play_time
                    this._play_view = _play_view
                    this._play_background_view=_play_background_view
                    this._play_text_view=_play_text
                    this._play_icon_right=_play_icon_right
                    this._play_icon_text=_play_icon_text
                    this._param_model=_model

                    // This is a placeholder listener that _update_attence replaces once a location
                    // result arrives.
                    _play_view?.setOnClickListener {
                        _hzkj_toast_error(_context, "正在为您定位中，请稍后")
                    }
                    _play_icon?.setImageResource(R.mipmap.attence_list_punch_sel_icon)

                    _play_text?.setText("定位中.")

                    // In locked mode, the work-time field shows the record's name rather than a
                    // time.
                    _play_work_time?.setText(_model?.name)
                }
                else -> {
                    _layout?.visibility = View.VISIBLE
                    _play_layout?.visibility = View.GONE

                    _icon?.setImageResource(R.mipmap.attence_list_punch_icon)

                    // Keeps the characters of io_date from index 11 onward. Any io_date shorter
                    // than 11 characters yields an empty time.
                    _work_time?.setText("打卡时间："+_model?.io_date?.drop(11))
                    // A missing io_date means no punch is recorded, so the location row is hidden.
                    // Otherwise the row is made visible again, because a recycled view may have
                    // had it hidden.
                    if (_model?.io_date.isNullOrEmpty()) {
                        _location_icon?.visibility = View.GONE
                        _location?.visibility = View.GONE

                        _location_layout?.visibility = View.GONE
                    }else{
                        _location_layout?.visibility = View.VISIBLE
                        // "wifi" and "site" show type_name with their own icon. Any other type,
                        // including null, is shown as a machine or photo punch.
                        when (_model?.type) {
                            "wifi" -> {
                                _location_icon?.setImageResource(R.mipmap.attence_list_wifi_icon)
                                _location?.setText(_model?.type_name)
                            }
                            "site" -> {
                                _location_icon?.setImageResource(R.mipmap.attence_list_gps_icon)
                                _location?.setText(_model?.type_name)
                            }
                            else -> {
                                // The non-null assertion cannot fail, because the outer check
                                // already guarantees _model. A non-empty attach_id marks a photo
                                // punch rather than a machine punch; both use the same icon.
                                if (_model!!.attach_id.isNullOrEmpty()){
                                    _location_icon?.setImageResource(R.mipmap.attence_list_robit_icon)
                                    _location?.setText("考勤机打卡")
                                }else{
                                    _location_icon?.setImageResource(R.mipmap.attence_list_robit_icon)
                                    _location?.setText("拍照打卡")
                                }
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Null dates are ignored. For example, _update_time("08:59:30") sets the locked row's time
     * text when a locked row has been bound.
     */
    public fun _update_time(_date:String?){
        if (_date!=null&&_time_view!=null){
            _time_view?.setText(_date)
        }
    }



    /**
     * This must run before an out-of-range tap for the out-of-office intent to carry the setting
     * id. The in-range path uses its own parameter instead.
     */
    public fun _update_setting_id(_param_setting_id:String?){
        this@AttenceNormalListAdpater._setting_id=_param_setting_id
    }

    /**
     * A true _param_result means the user is inside the attendance range. Each call replaces the
     * previous click listener, so the latest result decides what a tap does. If no locked row has
     * been bound, the views are left untouched.
     */
    public fun _update_attence(_param_result:Boolean,_param_setting_id:String?,_param_out_attence:Boolean){
        if (_param_result){
            _play_view?.setOnClickListener {
                // sa_id and commuter_time come from the stored model, and the three empty strings
                // are passed as they are.
                _presenter_result._insert_attence_info(_param_model?.sa_id?.toString(),_param_setting_id,_param_model?.commuter_time,"","","")
            }
            _play_background_view?.setImageResource(R.mipmap.attence_list_play_background)
            _play_text_view?.setText("打卡")
            _play_icon_right?.setImageResource(R.mipmap.attence_list_right_location_sel_icon)
            _play_icon_text?.setText("您已进入考勤范围，可以打卡")
        }else{
            // With the out-of-office permission the punch goes through the out-of-office screen instead.
            _play_view?.setOnClickListener {
                // The extras carry the record id, the _setting_id field and the commuter time to
                // AttenceOutInfoActivity.
                if (_param_out_attence) _context?.startActivity(Intent(_context, AttenceOutInfoActivity::class.java).putExtra("_attence_recoder_id", _param_model?.sa_id?.toString())
                        .putExtra("_attence_setting_id", _setting_id).putExtra("_attence_commuter_date", _param_model?.commuter_time))
                else _hzkj_toast_error(_context, "无法打卡，超出考勤范围")
            }
            _play_background_view?.setImageResource(R.mipmap.attence_list_play_no_background)
            _play_text_view?.setText("超出范围")
            _play_icon_right?.setImageResource(R.mipmap.attence_list_right_location_icon)
            _play_icon_text?.setText("您不在考勤范围内，无法打卡")
            // This broadcast is sent on every out-of-range call, whether or not out-of-office
            // punching is allowed.
            _context?.sendBroadcast(Intent("_add_param").putExtra("_sa_id",_param_model?.sa_id?.toString()).putExtra("_commuter_time",_param_model?.commuter_time.toString()))
        }
    }
}
