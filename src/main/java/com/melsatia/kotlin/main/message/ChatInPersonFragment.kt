/*
 * Builds one mixed recycler list from two chained presenter requests: organisation rows first,
 * then a header and recent-contact rows. _get_data starts the org request, and its callback
 * refills the shared _org_list. Unless the first page is empty, that callback then requests recent
 * persons, whose callback appends to the same list. Each branch that ends the chain sets a new
 * adapter over _org_list, where item_type 1, 2 and 3 mark org rows, the header and contacts.
 */
package com.melsatia.kotlin.main.message

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.base.global._presenter_main_chat_person
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatRecentPersonListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainRecentPersonListInterface

class ChatInPersonFragment : RecyclerFragment(), ViewMainOrgListInterface, ViewMainRecentPersonListInterface {
    fun _get_org_list() {
        _presenter_main_chat_org(this)._get_main_org_list()
    }

    /**
     * Both callbacks fill this list; recent contacts are copied into this org model type so one
     * adapter list holds every row.
     */
    private val _org_list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()
    private val _person_list: ArrayList<MainChatRecentPersonListModel.MsgModel.ObjModel.ListModel> = ArrayList()

    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Only this callback clears the list, and the person callback only appends, so the org
        // callback must run first in each load. An empty _model gives the range 0..-1, which runs
        // no iterations.
        this._org_list.clear()
        for (i in 0.._model.size - 1) {
            val _object: MainChatOrgListModel.MsgModel.ObjModel = _model.get(i)
            _object.item_type = "1"
            this._org_list.add(_object)
        }

        // An empty first page shows the error image; otherwise the recent contacts are loaded next
        if (_page == 1 && _model.size == 0) {
            (this.requireView().findViewById<ImageView>(R.id._qqkj_error))?.visibility = View.VISIBLE
            if (this.activity != null) _recycler_view?.adapter = ChatInPersonAdapter(this.activity as Context, this._org_list)
        } else {
            (this.requireView().findViewById<ImageView>(R.id._qqkj_error))?.visibility = View.GONE
            // A null _page or an empty later page also lands here, so recent contacts are still
            // requested.
            _presenter_main_chat_person(this)._get_main_recent_person_list()
        }
    }

    override fun _get_main_recent_person_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatRecentPersonListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On failure no header is added and the adapter shows only the org rows. Example: 2 orgs
        // and 3 contacts give 6 entries: 2 of type 1, one of type 2 and 3 of type 3.
        if (_result) {
            val _title: MainChatOrgListModel.MsgModel.ObjModel = MainChatOrgListModel.MsgModel.ObjModel()
            _title.item_type = "2"
            _title.name = "最近联系人"
            this._org_list.add(_title)

            for (i in 0.._model.size - 1) {
                val _report: MainChatRecentPersonListModel.MsgModel.ObjModel.ListModel = _model.get(i)
                val _object: MainChatOrgListModel.MsgModel.ObjModel = MainChatOrgListModel.MsgModel.ObjModel()
                _object.user_id = _report.user_id
                _object.un_id = _report.un_id
                _object.user_name = _report.user_name
                _object.pic_url = _report.pic_url
                _object.cell_phone = _report.cell_phone
                _object.item_type = "3"
                this._org_list.add(_object)
            }
        }

        if (this.activity != null) this._recycler_view?.adapter = ChatInPersonAdapter(this.activity as Context, this._org_list)
    }

    override fun _get_load_time(): Int = 0

    override fun _get_data() {
        this._get_org_list()
    }

    /**
     * Refresh and load-more do nothing here, so in this class a reload goes through _get_data.
     */
    override fun _get_refresh() {}

    override fun _get_load() {}

    override fun _get_refresh_time() = 0
}
