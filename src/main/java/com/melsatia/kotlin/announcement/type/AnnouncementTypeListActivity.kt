/*
 * Shows a list of announcement types fetched from a presenter and highlights the one passed in
 * through the intent, if any. onCreate reads the extras first, then builds the layout, then
 * requests the list. The presenter answers through _get_announcement_type_list, which hands the
 * reply action name, the preselected model and the rows to the adapter. The chosen type is
 * returned by the adapter's broadcast, not by an activity result.
 */
package com.melsatia.kotlin.announcement.type

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_announcement_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementTypeListInterface
import kotlinx.android.synthetic.main.activity_department_list_layout_kt.*

class AnnouncementTypeListActivity:BaseActivity(),ViewAnnouncementTypeListInterface {
    private val _activity_title = "选择公告栏目"
    private var _adapter: AnnouncementTypeListAdapter? = null
    private var _br_name: String? = ""
    private var _select_model: AnnouncementTypeListModel.MsgModel.ObjModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras must be read before the request so that _br_name and _select_model are set by the
        // time the callback builds the adapter.
        _init_bundle()
        _init_view()
        _presenter_announcement_type_list(this)._get_announcement_type_list()
    }

    // The string extra is the broadcast action used to return the choice. If the model extra is
    // absent, _select_model stays null and no row starts highlighted.
    private fun _init_bundle(){
        val bundle = intent.getSerializableExtra("_announcement_type_model")
        _br_name = intent.getStringExtra("_GET_ANNOUNCEMENT_TYPE")
        if(bundle != null){
            _select_model = bundle as AnnouncementTypeListModel.MsgModel.ObjModel
        }
    }
    private fun _init_view(){
        _init_action(R.layout.activity_department_list_layout_kt)
        _action_title.text = _activity_title
        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }
    // A successful reply with an empty list is treated like a failure and shows the error view.
    // Each reply replaces the adapter with a new one.
    override fun _get_announcement_type_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<AnnouncementTypeListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        if(_result && _model.size > 0){
            _department_list_recycle.visibility = View.VISIBLE
            _department_list_error.visibility = View.GONE
            _adapter = AnnouncementTypeListAdapter(_br_name,this,_select_model,_model,R.layout.item_department_list_kt)
            _department_list_recycle.adapter = _adapter
        }else{
            _department_list_recycle.visibility = View.GONE
            _department_list_error.visibility = View.VISIBLE
        }
    }

    override fun _get_user_permission() {
    }

    // This screen needs no runtime permissions, so the list is empty.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
