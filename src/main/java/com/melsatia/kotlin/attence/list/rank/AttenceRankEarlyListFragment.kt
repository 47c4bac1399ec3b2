/*
 * Shows the ranking returned by the early-rank presenter for one date, rendered with
 * AttenceRankEarlyListAdapter. Callers set the date with _set_date before the base fragment calls
 * _get_data, or they call _get_refresh_data to set it and fetch in one step. The presenter answers
 * through _get_attence_rank_list. The paging and refresh hooks do nothing and report zero times,
 * so each response replaces the whole list.
 */
package com.melsatia.kotlin.attence.list.rank

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_attence_rank_early_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceRankListInterface

class AttenceRankEarlyListFragment : RecyclerFragment(), ViewAttenceRankListInterface {


    private var _adapter: AttenceRankEarlyListAdapter?=null

    private var _page:Int = 1

    private var _date = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.apply {

        }
    }

    /**
     * Stores the date before fetching, so a later _get_data call from the base fragment asks for
     * the same day.
     */
    fun _get_refresh_data(_param_date: String){
        _date = _param_date
        _presenter_attence_rank_early_list().apply {

            _get_attence_rank_early_list(_date)
        }

    }

    fun _set_date(_param_date: String){
        _date = _param_date
    }

    override fun _get_data() {

        _presenter_attence_rank_early_list().apply {

            _get_attence_rank_early_list(_date)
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

    override fun _get_attence_rank_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceRankListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        // Only the list size decides what is shown. An empty list shows the error view and hides
        // the list, and the method returns before any adapter is built.
        if(_model.size == 0){
            _data_error.visibility = View.VISIBLE
            _recycler_view.visibility = View.GONE
            return
        }

        _data_error.visibility = View.GONE
        _recycler_view.visibility = View.VISIBLE

        // A new adapter is built for each response, but only while the fragment is attached to an
        // activity. Otherwise the old adapter stays, even though the visibility has already been
        // switched.
        if(activity!=null){
            _adapter = AttenceRankEarlyListAdapter(activity, _model, R.layout.fragment_attence_rank_item_layout)
            _recycler_view.adapter = _adapter
        }
    }

}
