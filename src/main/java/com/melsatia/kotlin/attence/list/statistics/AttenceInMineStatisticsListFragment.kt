/*
 * Loads and shows the current user's attendance statistics for one date. _get_data asks the
 * presenter for today's figures. The presenter answers through
 * _get_attence_in_mine_statistics_list, which puts a header model at the front and builds a fresh
 * AttenceInMineStatisticsListAdapter. A broadcast receiver, registered in onCreate, takes dates
 * picked in the header, reformats them and asks again. _br_tag records whether the receiver is
 * registered, so onDestroyView unregisters it once and onViewCreated registers it again after the
 * view is recreated.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_mine_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMineStatisticsListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import qqkj.qqkj_library.broadcast.BroadCastUtil

class AttenceInMineStatisticsListFragment : RecyclerFragment(), ViewAttenceInMineStatisticsListInterface {
    private var _adapter: AttenceInMineStatisticsListAdapter? = null
    private var _fragment_manager: FragmentManager? = null
    /**
     * Set from the presenter callback, with null mapped to 1.
     */
    private var _page = 1
    /**
     * Holds the request date in the _get_time_5 format. It is parsed again with _get_date_4 when
     * the header text is built.
     */
    private var _date = ""
    /**
     * True means the receiver is registered. It starts true because onCreate registers it before
     * any view exists.
     */
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            BroadCastUtil.getIns(it)._get_broadcast("_get_attence_in_mine_statistics_list", _attence_in_mine_br)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate runs once per instance, but the view can be destroyed and recreated.
        // onDestroyView clears the flag, so registration happens here only after that, and the
        // first view creation does not register twice.
        if (!_br_tag) {
            activity?.let {
                BroadCastUtil.getIns(it)._get_broadcast("_get_attence_in_mine_statistics_list", _attence_in_mine_br)
                _br_tag = true
            }
        }
    }

    override fun _get_data() {
        // Resets to the current date on every call, so reloading through _get_data drops a date
        // picked in the header.
        _date = DateFormatUtil()._get_time_5(Date())
        _presenter_attence_statistics_mine_list(this)._get_attence_in_mine_statistics_list(_date)
    }

    private val _attence_in_mine_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            val date_all = _intent?.getStringExtra("_attence_in_mine_statistics_date")
            // Parses the picker's string with _get_date_2 and reformats it with _get_time_5, so
            // the presenter gets the same format _get_data sends.
            _date = DateFormatUtil()._get_time_5(DateFormatUtil()._get_date_2(date_all))
            _presenter_attence_statistics_mine_list(this@AttenceInMineStatisticsListFragment)._get_attence_in_mine_statistics_list(_date)
        }
    }

    override fun _get_attence_in_mine_statistics_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceInMineStatisticsListModel.MsgModel.ObjModel>,
                                                      _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // The callback's _page parameter shadows the field, hence the explicit this.
        this._page = _page?:1

        // 头部项
        val head_model = AttenceInMineStatisticsListModel.MsgModel.ObjModel()
        head_model.type = 1
        // Mutates the list the presenter passed in. The adapter then receives that same list, with
        // the header at index 0 bound as type 1.
        _model.add(0, head_model)

        if (_model.size == 0) { _data_error.visibility = View.VISIBLE; return } else { _data_error.visibility = View.GONE }

        activity?.let { contexts ->
            val _show_date = DateFormatUtil()._get_time_7(DateFormatUtil()._get_date_4(_date))
            // A new adapter is built on every response and captures the current _fragment_manager.
            // If the fragment has no activity, the recycler is left unchanged.
            _adapter = AttenceInMineStatisticsListAdapter(_show_date, _fragment_manager, contexts, _model, R.layout.fragment_attence_in_mine_statistics_item_layout)
            _recycler_view.adapter = _adapter
        }
    }

    override fun _get_refresh() {
    }

    override fun _get_refresh_time(): Int {
        return 0
    }

    override fun _get_load() {
    }

    override fun _get_load_time(): Int {
        return 0
    }

    // 日期选择
    fun _set_fragment_manager(_fragment_manager: FragmentManager?) {
        // Must be called before a response arrives, because the manager is copied into the adapter
        // only when the adapter is built.
        this._fragment_manager = _fragment_manager
    }

    override fun onDestroyView() {
        if (_br_tag) {
            // The flag is cleared before the activity check, and onViewCreated re-registers the
            // receiver whenever the flag is false.
            _br_tag = false
            val fragment_activity = activity ?: return
            BroadCastUtil.getIns(fragment_activity)._get_un_broadcast(_attence_in_mine_br)
        }
        super.onDestroyView()
    }
}
