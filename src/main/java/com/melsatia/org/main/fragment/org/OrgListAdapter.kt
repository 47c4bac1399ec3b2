/*
 * Binds each OrgInfo into a list row showing its name and people count. A tap opens
 * OrgPersonListActivity with the name and id as the _page_title and _org_id extras, which that
 * activity reads on creation.
 */
package com.melsatia.org.main.fragment.org

import android.content.Context
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class OrgListAdapter(
        val _context: Context?,
        _list: ArrayList<OrgInfo>,
        _layout: Int
) : BaseRecyclerNoAutoAdapter<OrgInfo>(_list, _layout) {


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: OrgInfo?, _index: Int) {
        _model?.let {

            _holder?.text(R.id.org_item_name, _model.name.toString())
            _holder?.text(R.id.org_item_number, _model.people_number.toString() + " ")
            _holder?.itemView?.setOnClickListener {
                // If the context is null, the tap does nothing. Both extras are sent as strings,
                // including the id.
                if (_context != null) {
                    _context.startActivity<OrgPersonListActivity>("_page_title" to _model.name.toString(), "_org_id" to _model.id.toString())
                }

            }
        }
    }
}
