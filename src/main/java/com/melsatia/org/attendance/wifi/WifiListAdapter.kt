/*
 * Adapts the scanned networks to rows with a check mark, and clicking a row toggles its membership
 * in a shared selection list. The caller's chooseList object is the single source of truth. Each
 * bind works out the checked flag again from that list, and each click changes the list and then
 * redraws every row. replaceAll refills the caller's result list in place rather than swapping in
 * a new one.
 */
package com.melsatia.org.attendance.wifi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.attendance.model.WifiBean
import com.melsatia.org.dh.R

class WifiListAdapter(private val mContext: Context, private val resultList: MutableList<WifiBean>, chooseList: MutableList<WifiBean>) : RecyclerView.Adapter<WifiListAdapter.MyViewHolder>() {
    private var onItemClickListener: OnItemLisener? = null
    /**
     * This holds the caller's list object, not a copy, so adds and removes here are seen by
     * whoever passed it in.
     */
    private var chooseLists: MutableList<WifiBean> = chooseList

    fun setOnItemClickListener(onItemClickListener: OnItemLisener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val myHolder = MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false))
        return myHolder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val wifiBean = resultList[position]
        holder.tvItemWifiName.text = wifiBean.wifiName
        //显示内容为BSSID
        holder.tvItemWifiStatus.text = "(" + wifiBean.bssid + ")"
        // Membership is tested with indexOf, which uses WifiBean.equals. The stored checked flag
        // is overwritten on every bind, so a stale value never survives a redraw.
        if (chooseLists.indexOf(wifiBean) > -1) {
            wifiBean.checked = true
        } else {
            wifiBean.checked = false
        }
        if (wifiBean.checked) {
            holder.choose.setImageResource(R.drawable.schedule_add_range_check)
        } else {
            holder.choose.setImageResource(R.drawable.schedule_add_range_uncheck)
        }

        // A new listener is attached on every bind, so a recycled holder always acts on the bean
        // of its current row.
        holder.itemview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The list is updated from the old flag before the flag flips.
                // notifyDataSetChanged then rebinds all rows, which recomputes checked from the
                // list anyway.
                if (wifiBean.checked) {
                    chooseLists.remove(wifiBean)
                } else {
                    chooseLists.add(wifiBean)
                }
                wifiBean.checked = !wifiBean.checked
                notifyDataSetChanged()
            }

        })

    }

    /**
     * Clears and refills the same list object the caller passed in, so the caller's list changes
     * too. An empty list just skips the clear.
     */
    fun replaceAll(datas: List<WifiBean>) {
        if (this.resultList.size > 0) {
            this.resultList.clear()
        }
        this.resultList.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return resultList.size
    }

    class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var itemview: View
        var tvItemWifiName: TextView
        var tvItemWifiStatus: TextView
        var choose: ImageView

        init {
            this.itemview = itemview
            tvItemWifiName = itemview.findViewById<View>(R.id.tv_item_wifi_name) as TextView
            tvItemWifiStatus = this.itemview.findViewById<View>(R.id.tv_item_wifi_status) as TextView
            choose = this.itemview.findViewById<View>(R.id.choose) as ImageView
        }
    }

    interface OnItemLisener {
        //接口定义的方法，用于向外部输出事件。
        fun onItemClick(view: View, postion: Int, o: Any)
    }
}
