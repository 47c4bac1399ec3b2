/*
 * Lets the user search for a location by text and pick one of the results. Each edit of the search
 * box gives the shared PoiSearchTask2 instance this screen's list adapter and the current text.
 * The adapter holds the LocationBean results handed to it through setData and draws each one as a
 * title and address row. Tapping a row sends two broadcasts, the second carrying the chosen
 * LocationBean under "chooseLocation", and then closes the activity.
 */
package com.melsatia.org.attendance.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.melsatia.kotlin.util.map.LocationBean
import com.melsatia.org.R
import com.melsatia.org.app.BaseActivity
import com.zhy.autolayout.utils.AutoUtils

import java.util.ArrayList

/**
 * 类描述：经纬度位置搜索选择
 */
class PoiSearchListActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {

    private var lv_data: ListView? = null
    private var ll_poi: LinearLayout? = null
    private var tvAddressDesc: TextView? = null
    private var currentLoc: LocationBean? = null
    private var aMap: AMap? = null
    private var mMapView: MapView? = null

    private var poiAdapter: PoiAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place when BaseActivity's
        // onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poi_search)
        initTitle()
        title_text.setText("搜索位置")
        initViews(savedInstanceState)
    }

    private fun initViews(savedInstanceState: Bundle?) {
        poiAdapter = PoiAdapter(this)
        findViewById<ListView>(R.id.lv_data_poi).onItemClickListener = this
        findViewById<ListView>(R.id.lv_data_poi).adapter = poiAdapter

        findViewById<AutoCompleteTextView>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Fires on every keystroke, including deletions down to an empty box, so each change
            // starts a new search with the whole current text rather than only the characters just
            // added.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.e("poisearch", p0.toString())
                // The adapter is attached again on every call, so the shared search task always
                // targets this screen's adapter.
                PoiSearchTask2.getInstance(this@PoiSearchListActivity).setAdapter(poiAdapter)
                        .onSearch(p0.toString(), "", 0.0, 0.0)
            }

        })

    }

    override fun onClick(view: View) {
        view.id
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
        when (adapterView.id) {
            com.melsatia.org.dh.R.id.lv_data_poi -> {
                sendBroadcast(Intent("_finish_search_location"))
                // The position i indexes the adapter's current list directly; the cast holds
                // because datas only ever contains LocationBean objects.
                var bean = poiAdapter!!.getItem(i) as LocationBean
                val intent = Intent("chooseLocation")
                // Putting a LocationBean as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("chooseLocation", bean)
                sendBroadcast(intent)
                finish()
            }
        }
    }

    /**
     * 类描述：列表adapter
     */
    inner class PoiAdapter(context: Context) : BaseAdapter() {

        /**
         * Starts empty, so getCount returns 0 and the list shows nothing until results arrive
         * through setData.
         */
        private var datas: List<LocationBean> = ArrayList()

        override fun getCount(): Int {

            return datas.size
        }

        override fun getItem(position: Int): Any {

            return datas[position]
        }

        override fun getItemId(position: Int): Long {

            // The row id is just the position, so the same id can point at a different bean after
            // the list is replaced.
            return position.toLong()
        }

        /**
         * A new row is inflated and its two TextViews are cached in a ViewHolder stored as the
         * view's tag. A recycled row gets its holder back from the tag, which avoids repeated
         * findViewById lookups.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val holder: ViewHolder
            if (convertView == null) {
                holder = ViewHolder()
                convertView = layoutInflater.inflate(R.layout.activity_list_poi_item, null)
                AutoUtils.autoSize(convertView)
                holder.poiTitle = convertView!!.findViewById<View>(R.id.poiTitle) as TextView
                holder.poiAddress = convertView.findViewById<View>(R.id.poiAddress) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            val bean = getItem(position) as LocationBean
            holder.poiTitle!!.text = bean.title
            holder.poiAddress!!.text = bean.content
            return convertView
        }

        /**
         * Swaps in the new list by reference without calling notifyDataSetChanged, so the ListView
         * redraws only after notifyDataSetChanged is called on this adapter.
         */
        fun setData(datas: List<LocationBean>) {
            Log.e("poisearch", "setData")
            this.datas = datas
        }

        private inner class ViewHolder {
            var poiTitle: TextView? = null
            var poiAddress: TextView? = null
        }
    }
}
