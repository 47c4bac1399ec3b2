/*
 * Shows one date's attendance records for one organization, grouped by type and rendered with
 * AttencePunchTypeListAdapter. The records come from the punch-list presenter with the fixed "no"
 * flag. Callers set the date and organization through _set_date and _set_org_id, or through
 * _get_refresh_data, before the base fragment calls _get_data. The presenter answers through
 * _get_attence_punch_card_list. The paging and refresh hooks do nothing and report zero times, so
 * each response replaces the whole list.
 */
package com.melsatia.kotlin.attence.list.punch

import android.os.Bundle
import android.os.Handler
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._presenter_attence_punch_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePunchCardListInfoInterface

class AttencePunchNoneListFragment : RecyclerFragment(), ViewAttencePunchCardListInfoInterface {


    private var _adapter: AttencePunchTypeListAdapter?=null

    /**
     * Set from outside. When it is present, its dialog is dismissed 1200 ms after each response
     * arrives, whatever the result.
     */
    var _loading_util: LoadingUtil?=null

    private var _page:Int = 1

    private var _date = ""

    private var _org_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.apply {

        }
    }

    /**
     * Stores the date before requesting, so a later _get_data call from the base fragment asks for
     * the same day.
     */
    fun _get_refresh_data(_param_date: String){
        _date = _param_date
        _presenter_attence_punch_list().apply {

            _get_attence_none_punch_list(_date,"no", _org_id)
        }

    }

    fun _set_date(_param_date: String){
        _date = _param_date
    }

    /**
     * A null organization id becomes an empty string, so the request always receives a non-null
     * value.
     */
    fun _set_org_id(_param_org_id: String?){
        _org_id = _param_org_id?:""
    }

    override fun _get_data() {

        _presenter_attence_punch_list().apply {

            _get_attence_none_punch_list(_date,"no", _org_id)
        }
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

    override fun _get_attence_punch_card_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttencePunchCardListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        // The dismissal is delayed on a Handler rather than done at once, so the loading dialog
        // stays up for 1200 ms after the response.
        Handler().apply {
            postDelayed(object : Runnable{
                override fun run() {
                    _loading_util?.apply {
                        _get_dialog_dismiss()
                    }
                }

            }, 1200)

        }

        // Only the list size decides what is shown. An empty list shows the error view and hides
        // the list, and the method returns before any adapter is built.
        if(_model.size == 0){
            _data_error.visibility = View.VISIBLE
            _recycler_view.visibility = View.GONE
            return
        }


        _recycler_view.visibility = View.VISIBLE
        _data_error.visibility = View.GONE

        // A new adapter is built for each response, but only while the fragment is attached to an
        // activity. Otherwise the previous adapter stays in place, even though the visibility has
        // already changed.
        if(activity!=null){
            _adapter = AttencePunchTypeListAdapter(activity, _model, R.layout.fragment_attence_punch_type_item_layout)
            _recycler_view.adapter = _adapter
        }
    }

}
