/*
 * Loads and shows the staff who have already punched in for one date and organisation. It sends
 * the request through the punch-list presenter and draws the results into the inherited recycler
 * view. Callers set the org id, date and late flag with the setters before the first load. After
 * that, _get_data, _get_late and _get_refresh_data all send the same request from the current
 * fields. Results come back in _get_attence_punch_card_list.
 */
package com.melsatia.kotlin.attence.list.punch

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._presenter_attence_punch_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePunchCardListInfoInterface

/**
 * Implements the punch-list view interface so the presenter created with `this` can call
 * _get_attence_punch_card_list back.
 */
class AttencePunchAlreadyListFragment: RecyclerFragment(), ViewAttencePunchCardListInfoInterface {

    //适配器
    private var _adapter: AttencePunchTypeListAdapter?=null
    //加载框
    private var _loading_util: LoadingUtil?=null
    //页码
    private var _page = 1
    //日期
    private var _date = ""
    //单位ID
    private var _org_id = ""

    //选中类型：普通查看-0 迟到查看-2
    private var _select_type = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Builds the request only from the stored fields, so the setters must run before the first
     * load for their values to count.
     */
    override fun _get_data() {
        _presenter_attence_punch_list(this)._get_attence_already_punch_list(
            _date, "have", _org_id, _select_type
        )
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_load() {

    }

    override fun _get_refresh_time(): Int {
        return 0
    }

    override fun _get_refresh() {

    }
    /**
     * Keeps the given loading dialog so the callback can close it, then maps the flag and reloads.
     * For example, true gives select type "2".
     */
    fun _get_late(_is_late: Boolean, _loading_util: LoadingUtil?){
        this._loading_util = _loading_util
        if(_is_late)
            _select_type =  "2"
        else
            _select_type =  "0"
        _presenter_attence_punch_list(this)._get_attence_already_punch_list(
            _date, "have", _org_id, _select_type
        )
    }

    /**
     * 打卡详情
     */
    override fun _get_attence_punch_card_list(
        _result: Boolean, _interface_name: String,
        _model: ArrayList<AttencePunchCardListModel.MsgModel.ObjModel>,
        _error: String?, _page: Int?, _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {

        //延时关闭
        Handler().postDelayed({
            // The dialog closes 1200 ms after the result arrives. If no dialog was ever handed in
            // through _get_late, the null-safe call does nothing.
            _loading_util?._get_dialog_dismiss()
        },1200)

        // _result and _error are not checked here, so only the list size chooses between the empty
        // view and the list.
        if(_model.size == 0){
            _data_error.visibility = View.VISIBLE
            _recycler_view.visibility = View.GONE
        }else {
            _recycler_view.visibility = View.VISIBLE
            _data_error.visibility = View.GONE

            // The adapter is built only while the fragment is attached. Each result gets a new
            // adapter in place of the old one.
            if (activity != null) {
                _adapter = AttencePunchTypeListAdapter(
                    activity as Context, _model,
                    R.layout.fragment_attence_punch_type_item_layout
                )
                _recycler_view.adapter = _adapter
            }
        }

    }

    /**
     * Changes only the date. The org id and the current late filter stay as they are for the
     * reload.
     */
    fun _get_refresh_data(_param_date: String){
        _date = _param_date
        _presenter_attence_punch_list(this)._get_attence_already_punch_list(
            _date, "have", _org_id, _select_type
        )
    }

    fun _set_org_id(_param_org_id: String?){
        // A missing org id is stored as an empty string, so the field is never null.
        _org_id = _param_org_id ?: ""

    }

    fun _set_date(_param_date: String){
        _date = _param_date
    }

    /**
     * Stores the filter without loading, unlike _get_late.
     */
    fun _set_late(_param_late: Boolean){
        if(_param_late)
            _select_type =  "2"
        else
            _select_type =  "0"

    }
}
