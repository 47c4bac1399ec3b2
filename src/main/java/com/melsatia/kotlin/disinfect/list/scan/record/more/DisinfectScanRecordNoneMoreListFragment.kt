/*
 * Lists disinfection scan records for one area, term and type, loaded through the disinfect-scan
 * presenter in pages of 500. The host activity sets _area_id, _type and _term_id and then calls
 * _get_more_data. The same refresh request also runs on pull-to-refresh and when the list
 * broadcast arrives, while load-more asks for _page. Results come back through
 * _get_disinfect_scan_none_list, which gathers records from the period groups, creates or updates
 * the adapter and toggles load-more and the empty view. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.melsatia.kotlin.disinfect.list.scan.record.more

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.disinfect.list.scan.record.list.DisinfectScanRecordFragmentNoneListAdapter
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_disinfect_scan_none_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanNoneListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanNoneListInterface

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.broadcast.BroadCastUtil

class DisinfectScanRecordNoneMoreListFragment : RecyclerFragment(), ViewDisinfectScanNoneListInterface {

	/**
	 * 学期ID
	 */
	var _term_id: String = ""

	/**
	 * 数据类型
	 */
	var _type: String = ""

	/**
	 * 区域ID
	 */
	var _area_id: String = ""


	/**
	 * 分页
	 */
	var _page = 1

	/**
	 * Adapter
	 */
	private var _adapter: DisinfectScanRecordFragmentNoneListAdapter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This registration is paired with the guarded unregister in onDestroy.
		BroadCastUtil.getIns(activity)._get_broadcast("_get_br_disinfect_scan_record_list_more", _br)
	}

	/**
	 * Left empty because the first load is started by the host activity once a term is known.
	 */
	override fun _get_data() {

	}


	override fun _get_load() {
		// Load-more sends the page number recorded by the last callback, with a page size of 500.
		_presenter_disinfect_scan_none_list(this)._get_disinfect_scan_none_list_load(_area_id, _term_id, _type, _page, 500)
	}

	fun _get_more_data() {
		_presenter_disinfect_scan_none_list(this)._get_disinfect_scan_none_list_refresh(_area_id, _term_id, _type, 500)
	}

	override fun _get_refresh() {
		_presenter_disinfect_scan_none_list(this)._get_disinfect_scan_none_list_refresh(_area_id, _term_id, _type, 500)
	}

	override fun _get_load_time(): Int {
		return 1000
	}

	override fun _get_refresh_time(): Int {
		return 1000
	}

	override fun _get_disinfect_scan_none_list(_result: Boolean, _interface_name: String, _param_model: ArrayList<DisinfectScanNoneListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
		// The presenter's page number is kept for the next load-more, and a null page falls back
		// to 1.
		this._page = _page ?: 1

		val list: ArrayList<DisinfectScanNoneListModel.ObjModel.ListModel> = ArrayList()
		// An empty result changes nothing: the adapter, load-more state and empty view keep their
		// previous state.
		if (_param_model.size > 0) {
			// For each entry, groups are tried in the order day, week, month, term. A non-empty
			// day, week or month list supplies the records and ends the loop. Term lists are added
			// without stopping, so term lists from several entries can pile up.
			loop@ for (i in 0 until _param_model.size) {
				when {
					_param_model[i].day_obj != null && _param_model[i].day_obj.list != null && _param_model[i].day_obj.list.size > 0 -> {
						list.addAll(_param_model[i].day_obj.list)
						break@loop
					}

					_param_model[i].week_obj != null && _param_model[i].week_obj.list != null && _param_model[i].week_obj.list.size > 0 -> {
						list.addAll(_param_model[i].week_obj.list)
						break@loop
					}

					_param_model[i].month_obj != null && _param_model[i].month_obj.list != null && _param_model[i].month_obj.list.size > 0 -> {
						list.addAll(_param_model[i].month_obj.list)
						break@loop
					}

					_param_model[i].term_obj != null && _param_model[i].term_obj.list != null && _param_model[i].term_obj.list.size > 0 -> {
						list.addAll(_param_model[i].term_obj.list)
					}
				}
			}

			// A full page of exactly 500 records enables load-more; any other count disables it.
			if (list.size == 500) {
				_smart_layout.setEnableLoadMore(true)
				_hzkj_log("")
			} else {
				_smart_layout.setEnableLoadMore(false)
			}

			// The first result creates the adapter whatever _refresh says; if the fragment has no
			// activity, the result is dropped.
			if (_adapter == null) {
				if (activity == null) {
					return
				}
				_adapter = DisinfectScanRecordFragmentNoneListAdapter(activity!!, list, R.layout.item_disinfect_scan_none_list_layout_kt)
				_recycler_view.adapter = _adapter
			} else {
				when {
					// Once the adapter exists, a null _refresh discards the data and skips the
					// empty-view update.
					_refresh == null -> {
						return
					}
					_refresh -> {
						_adapter?.refresh(list)
					}
					else -> {
						_adapter?.loadmore(list)
					}
				}
			}

			// The empty view shows only when the presenter's page is 1 and no records were
			// gathered.
			_data_error.visibility = if (_page == 1 && list.size == 0) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}
	}


	/**
	 * 收到广播后刷新列表
	 */
	private var _br_tag = true
	private val _br = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			_get_more_data()
		}
	}

	override fun onDestroy() {
		// The flag makes sure the receiver is unregistered only once.
		if (_br_tag) {
			_br_tag = false
			BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
		}
		super.onDestroy()
	}

}
