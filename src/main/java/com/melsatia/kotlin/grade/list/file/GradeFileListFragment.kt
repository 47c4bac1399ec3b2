/*
 * Fetches a paged list of folder files through the grade file presenter, using filters (code,
 * term, class, section, month, week, child, search key) kept in GradeFileListActivity's companion,
 * and shows them in a GradeFileListAdapter. Refresh and load-more both send requests whose results
 * come back in _get_grade_file_list. That callback records the page number and enables load-more
 * only after a full page. It builds the adapter on the first result and afterwards refreshes or
 * appends, and it switches to the error view when the first page is empty.
 */
package com.melsatia.kotlin.grade.list.file

import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._child_model
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._class_model
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._code
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._month_model
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._search_key
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._sec_id
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._term_list
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._term_model
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._week_model
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_grade_file_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeFileListModel
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeFileListInterface

class GradeFileListFragment: RecyclerFragment(), ViewGradeFileListInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }



    override fun _get_data() {
    }

    /**
     * Set from each result's page number and sent with the next load-more request; refresh
     * requests send no page.
     */
    var _page=1

    override fun _get_load() {
        if(activity!=null){
            _presenter_grade_file_list(this)._get_grade_file_list_load(
                _code,
                _term_model?.id?:"",
                _get_term_is_default(),
                _class_model?.id?:"",
                "",
                _sec_id,
                _month_model?.month_id?:"",
                _week_model?.id?:"",
                _child_model?.infant_id?:"",
                _search_key,_page
            )
        }
    }

    /**
     * Returns the is_default of the entry in _term_list whose id equals the selected term's id,
     * taking the last match if ids repeat, or an empty string if no entry matches.
     */
    fun _get_term_is_default():String{
        var _is_default=""
        for(i in 0 until _term_list.size){
            if(_term_model?.id==_term_list.get(i).id){
                _is_default= _term_list.get(i).is_default
            }
        }
        return _is_default
    }

    override fun _get_refresh() {
        if(activity!=null){
            _presenter_grade_file_list(this)._get_grade_file_list_refresh(
                _code,
                _term_model?.id?:"",
                _get_term_is_default(),
                _class_model?.id?:"",
                "",
                _sec_id,
                _month_model?.month_id?:"",
                _week_model?.id?:"",
                _child_model?.infant_id?:"",
                _search_key
            )
        }
    }

    /**
     * Sends the same request as _get_refresh, with the current filters.
     */
    fun _get_file_list_data(){
        if(activity!=null){
            _presenter_grade_file_list(this)._get_grade_file_list_refresh(
                _code,
                _term_model?.id?:"",
                _get_term_is_default(),
                _class_model?.id?:"",
                "",
                _sec_id,
                _month_model?.month_id?:"",
                _week_model?.id?:"",
                _child_model?.infant_id?:"",
                _search_key)
        }
    }

    private var _adapter:GradeFileListAdapter?=null

    override fun _get_grade_file_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<GradeFileListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {

        // A null page from the presenter is treated as page 1.
        this._page=_page?:1

        // Only a result of exactly _HZ_PAGE_SIZE items suggests more pages, so any shorter result
        // disables load-more.
        if(_model.size==HttpRequestInterface._HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }

        // The first result always creates the adapter with its list, whatever _refresh says; if
        // the fragment is detached by then, nothing is shown and no adapter is kept.
        if(_adapter==null)
            if(activity!=null){
                _adapter= GradeFileListAdapter(activity,_model, R.layout.item_grade_file_list_layout_kt)
                _recycler_view.adapter=_adapter
            }else return
        else if(_refresh==null){
            return
        }else if(_refresh!!){
            _adapter?.refresh(_model)
        }
        else{
            _adapter?.loadmore(_model)
        }

        // The error view appears only for a first page with no items; for example, page 1 with 0
        // items hides the list, while page 2 with 0 items keeps it visible.
        if(_page==null||_page!=1||_model.size!=0) {
            _recycler_view.visibility=View.VISIBLE
            _data_error.visibility=View.GONE
        }else {
            _recycler_view.visibility=View.GONE
            _data_error.visibility=View.VISIBLE
        }

    }

    override fun _get_refresh_time(): Int {
        return 1000;
    }

    override fun _get_load_time(): Int {
        return 1000;
    }

    override fun onDestroy() {

        if(_br_tag){
            _br_tag=false
        }

        super.onDestroy()
    }

    private var _br_tag=true

}
