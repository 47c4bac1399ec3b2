/*
 * Binds each home menu entry to a row. It loads the icon from func_url, shows func_name, and shows
 * the hint view only when func_cnt is non-zero. On tap it hands func_code, func_name, id, type and
 * func_sec to MenuUtil._menu_go. Rows with a null model are left exactly as inflated.
 */
package com.melsatia.kotlin.main.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainInOaHomeMenuAdapter(

    val _context: Context? ,

    _list: ArrayList<HomeMenuListModel.MsgModel.ObjModel> ,

    _layout: Int

) : BaseRecyclerNoAutoAdapter<HomeMenuListModel.MsgModel.ObjModel>( _list , _layout ) {

    override fun onBindViewHolder(
        _holder: SmartViewHolder? ,

        _model_temp: HomeMenuListModel.MsgModel.ObjModel? ,

        _index: Int
    ) {
        _model_temp?.run {

            // This check wraps all the binding, not just the click handler. Without a context, no
            // text or icon is set either.
            if ( _context != null ){
                val image_view = _holder?.itemView?.findViewById<View>( R.id._item_main_menu_image ) as ImageView

                val text: TextView = _holder.itemView.findViewById<View>( R.id._item_main_menu_text ) as TextView

                val hint: TextView = _holder.itemView.findViewById<View>( R.id._item_main_menu_hint ) as TextView

                ImageUtil.getIns()._load_http_image_none(func_url , image_view )

                text.text = func_name

                // A func_cnt of 0 removes the hint from layout (GONE). Any other value, including
                // a negative one, shows it. The count itself is never written into a view.
                if ( func_cnt == 0 ){
                    hint.visibility = View.GONE
                }else{
                    hint.visibility = View.VISIBLE
                }

                _holder.itemView.setOnClickListener( object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        MenuUtil()._menu_go( _context , func_code , func_name , id , type , func_sec )

                    }

                })

            }

        }

    }

}
