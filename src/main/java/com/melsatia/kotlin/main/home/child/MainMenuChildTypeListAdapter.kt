/*
 * Renders each menu group as a row with its name and a nested four-column grid of its child_list
 * entries, bound through MainMenuChildListAdapter. The settings icon is always hidden. The bottom
 * divider shows only on the row whose index is the last one.
 */
package com.melsatia.kotlin.main.home.child

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainMenuChildTypeListAdapter(

    val _context: Context ,

    _list: ArrayList<HomeMenuChildListModel.MsgModel.ObjModel> ,

    _layout: Int

) : BaseRecyclerNoAutoAdapter<HomeMenuChildListModel.MsgModel.ObjModel>( _list , _layout ) {

    /**
     * Shared by all rows. With 3 sections, rows 0 to 2 each add one decoration on first bind.
     * After row 2 binds, the flag is false; each row view gets its spacing once, whenever it has none yet.
     */
    var _item_decoration = true

    override fun onBindViewHolder(
        _holder: SmartViewHolder? ,

        _model: HomeMenuChildListModel.MsgModel.ObjModel? ,

        _index: Int
    ) {

        _model?.run {

            if ( _holder == null ) return

            val name: TextView = _holder.itemView?.findViewById<View>( R.id._item_main_menu_type_name ) as TextView

            val bottom_line: View = _holder.itemView?.findViewById<View>( R.id._item_main_menu_type_bottom ) as View

            val recycler_view: RecyclerView = _holder.itemView?.findViewById<View>( R.id._item_main_menu_type_recycler ) as RecyclerView

            val edit: ImageView = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_setting) as ImageView

            val edit_rel: RelativeLayout = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_setting_rel ) as RelativeLayout

            // A new child adapter and layout manager are set on every bind, so a recycled row
            // always shows the current group's entries.
            val main_menu_adapter = MainMenuChildListAdapter( _context , child_list , R.layout.fragment_main_menu_item_layout_kt )

            recycler_view.layoutManager = GridLayoutManager( _context , 4 )

            // Spacing is guarded by each nested RecyclerView's own decoration count. A recycled
            // row view that already has spacing never gets a second, stacked decoration. For
            // example, 5 groups bound through 3 row views add 3 decorations in total.
            if ( recycler_view.itemDecorationCount == 0 ){

                // The first argument, 4, matches the grid's span count set above.
                recycler_view.addItemDecoration( GridSpacingItemDecoration( 4 , 2 ,false ) )

            }

            recycler_view.adapter = main_menu_adapter

            name.text = func_name

            edit.visibility = View.GONE

            // itemCount is read at bind time, so with 3 groups only index 2 shows the line. If
            // groups are added later, the old last row keeps its line until it is bound again.
            if (_index == itemCount-1 ){

                bottom_line.visibility = View.VISIBLE
                _item_decoration = false
            } else {

                bottom_line.visibility = View.GONE

            }

        }

    }

}
