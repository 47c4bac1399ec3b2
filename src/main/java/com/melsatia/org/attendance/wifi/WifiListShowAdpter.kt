/*
 * Shows the already chosen networks, each with a delete button, through SuperAdapter. Deleting
 * removes the bean from mData, refreshes the view and sends a "checkData" broadcast so other parts
 * of the app can react.
 */
package com.melsatia.org.attendance.wifi

import android.content.Context
import android.content.Intent
import android.view.View

import com.melsatia.org.attendance.model.WifiBean
import com.melsatia.org.dh.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class WifiListShowAdpter(context: Context, items: List<WifiBean>) : SuperAdapter<WifiBean>(context, items, R.layout.item_wifi_list2) {

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, objBean: WifiBean) {
        helper.setText(R.id.tv_item_wifi_name, objBean.wifiName)
        helper.setText(R.id.tv_item_wifi_status, objBean.bssid)
        helper.setOnClickListener(R.id.btnDelete, object : View.OnClickListener {
            override fun onClick(v: View) {
                // Removes only the first bean that equals the clicked row's bean.
                mData.remove(objBean)
                notifyDataSetChanged()
                notifyDataSetHasChanged()
                // The broadcast carries no extras and only signals that the list has changed.
                context.sendBroadcast(Intent("checkData"))
            }
        })
    }
}
