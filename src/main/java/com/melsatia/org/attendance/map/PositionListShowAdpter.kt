/*
 * Shows saved locations as rows with a title, a description and a delete button. Deleting removes
 * that LocationBean from the adapter's data, refreshes the list through both notify calls, and
 * broadcasts "checkData".
 */
package com.melsatia.org.attendance.map

import android.content.Context
import android.content.Intent
import android.view.View

import com.melsatia.kotlin.util.map.LocationBean
import com.melsatia.org.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class PositionListShowAdpter(context: Context, items: List<LocationBean>) : SuperAdapter<LocationBean>(context, items, R.layout.item_wifi_list2) {

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, objBean: LocationBean) {
        helper.setText(R.id.tv_item_wifi_name, objBean.title)
        helper.setText(R.id.tv_item_wifi_status, objBean.content)
        helper.setOnClickListener(R.id.btnDelete, object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Removes the first entry equal to the bound bean rather than using
                // layoutPosition, so the right item goes even if positions shifted after binding.
                mData.remove(objBean)
                notifyDataSetChanged()
                notifyDataSetHasChanged();
                context.sendBroadcast(Intent("checkData"))
            }

        })

    }
}
