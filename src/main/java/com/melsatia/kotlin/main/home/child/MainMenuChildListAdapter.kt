/*
 * Binds one function entry inside a menu group. It loads the icon from func_url, shows func_name,
 * and shows the hint view only when func_cnt is not 0. On tap it passes func_code, func_name, id,
 * type and func_sec to MenuUtil._menu_go. Unlike the home menu adapter, the context is non-null
 * here, so binding never depends on it.
 */
package com.melsatia.kotlin.main.home.child

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainMenuChildListAdapter(

    val _context: Context ,

    _list: ArrayList<HomeMenuChildListModel.MsgModel.ObjModel.ChildListModel> ,

    _layout: Int

) : BaseRecyclerNoAutoAdapter<HomeMenuChildListModel.MsgModel.ObjModel.ChildListModel>( _list , _layout ) {

    override fun onBindViewHolder(
        _holder: SmartViewHolder? ,

        _model_temp: HomeMenuChildListModel.MsgModel.ObjModel.ChildListModel? ,

        _index: Int
    ) {
        _model_temp?.run {

            val image_view = _holder?.itemView?.findViewById<View>( R.id._item_main_menu_image ) as ImageView

            val text: TextView = _holder.itemView?.findViewById<View>( R.id._item_main_menu_text ) as TextView

            val hint: TextView = _holder.itemView?.findViewById<View>( R.id._item_main_menu_hint ) as TextView

            ImageUtil.getIns()._load_http_image_none( func_url , image_view )

            text.text = func_name

            // Any non-zero func_cnt shows the hint, but its value is not displayed.
            if ( func_cnt == 0 ){

                hint.visibility = View.GONE

            }else{

                hint.visibility = View.VISIBLE

            }

            _holder.itemView.setOnClickListener( object : View.OnClickListener{

                override fun onClick( v: View? ) {

                    // A new MenuUtil is created on each tap. The entry's fields come from the run
                    // receiver bound above.
                    MenuUtil()._menu_go( _context , func_code , func_name , id , type , func_sec )

                }

            } )

        }

    }

}
