/*
 * Binds each finished disinfection record to a list row. The row shows a category line, an
 * evaluation badge, the method name, the creator, a cycle label and, when the record has pictures,
 * a picture area. Tapping the picture area shows a loading dialog and asks the file-list presenter
 * for the record's files. On success it opens an image preview of every file path after a short
 * delay; on failure it dismisses the dialog and shows an error toast. The "more" icon opens a
 * popup built by _load_menu, whose single entry starts the upload screen with the record's fields
 * as extras.
 */
package com.melsatia.kotlin.disinfect.list.scan.record.list

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.disinfect.result.DisinfectManageUploadActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_file_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectFileListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanFinishListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectFileListInterface
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The activity is held as nullable; the picture preview and the menu actions use it.
 */
class DisinfectScanRecordFragmentFinishListAdapter(
        val _context: Activity?,
        _list: ArrayList<DisinfectScanFinishListModel.ObjModel.ListModel>,
        _layout: Int)
    : BaseRecyclerNoAutoAdapter<DisinfectScanFinishListModel.ObjModel.ListModel>(_list, _layout) {


    private var _select: Boolean = false //是否可选

    var _select_model: DisinfectScanFinishListModel.ObjModel.ListModel? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectScanFinishListModel.ObjModel.ListModel?, _index: Int) {

        // If the holder, its view or the model is null, the row is left exactly as it was last
        // bound.
        if (_holder == null || _holder.itemView == null || _model == null) return

        val _disinfect_scan_finish_type_name = _holder.itemView!!.findViewById<TextView>(R.id._item_disinfect_scan_finish_type_name)
        val _disinfect_scan_finish_name = _holder.itemView!!.findViewById<TextView>(R.id._item_disinfect_scan_finish_name)
        val _disinfect_scan_finish_creator = _holder.itemView!!.findViewById<TextView>(R.id._item_disinfect_scan_finish_creator)
        val _disinfect_scan_finish_pic_layout = _holder.itemView!!.findViewById<RelativeLayout>(R.id._item_disinfect_scan_finish_pic_layout)
        val _disinfect_scan_finish_more = _holder.itemView!!.findViewById<ImageView>(R.id._item_disinfect_scan_finish_more)
        val _disinfect_scan_finish_line = _holder.itemView!!.findViewById<View>(R.id._item_disinfect_scan_finish_line)
        val _disinfect_scan_finish_state = _holder.itemView!!.findViewById<ImageView>(R.id._item_disinfect_scan_finish_state)
        val _disinfect_scan_finish_type = _holder.itemView!!.findViewById<TextView>(R.id._item_disinfect_scan_finish_type)
        val _disinfect_scan_finish_type_lin = _holder.itemView!!.findViewById<RelativeLayout>(R.id._item_disinfect_scan_finish_type_lin)

        // The category row is hidden only when eval is "0" and disi_type is null or empty; for
        // example, eval "2" with an empty type still shows the row.
        if (_model.eval == "0" && (_model.disi_type == null || _model.disi_type == "")) {
            _disinfect_scan_finish_type_lin.visibility = View.GONE
        } else {
            _disinfect_scan_finish_type_lin.visibility = View.VISIBLE
        }

        _disinfect_scan_finish_type.text = _model.disi_type

        // Each branch sets visibility explicitly because rows are reused. Eval "1", "2" and "3"
        // each pick their own badge image, and any other value, including "0" or null, hides the
        // badge.
        when (_model.eval) {
            "1" -> {
                _disinfect_scan_finish_state.visibility = View.VISIBLE
                _disinfect_scan_finish_state.setBackgroundResource(R.mipmap.disinfect_manage_item_perfect_icon)
            }
            "2" -> {
                _disinfect_scan_finish_state.visibility = View.VISIBLE
                _disinfect_scan_finish_state.setBackgroundResource(R.mipmap.disinfect_manage_item_good_icon)
            }
            "3" -> {
                _disinfect_scan_finish_state.visibility = View.VISIBLE
                _disinfect_scan_finish_state.setBackgroundResource(R.mipmap.disinfect_manage_item_bad_icon)
            }
            else -> _disinfect_scan_finish_state.visibility = View.GONE
        }

        _disinfect_scan_finish_type_name.text = _model.way_name

        _disinfect_scan_finish_creator.text = _model.creator_name ?: ""

        // With cycle_type "w" the cycle name is wrapped in a week label, while "d", "m" and "t"
        // show it unchanged. Any other type leaves whatever text the reused row already had.
        when (_model.cycle_type) {
            "d" -> _disinfect_scan_finish_name.text = _model.cycle_name
            "w" -> _disinfect_scan_finish_name.text = "第${_model.cycle_name}周"
            "m" -> _disinfect_scan_finish_name.text = _model.cycle_name
            "t" -> _disinfect_scan_finish_name.text = _model.cycle_name
        }

        // A has_pic of 1 or more shows the picture area and sets its click handler; zero or below
        // hides it.
        if (_model.has_pic > 0) {
            _disinfect_scan_finish_pic_layout.visibility = View.VISIBLE
            _disinfect_scan_finish_pic_layout.setOnClickListener {

                val util = LoadingUtil()
                // Without an activity the click does nothing, and no dialog is shown.
                if (_context == null) return@setOnClickListener
                util._get_dialog(_context, "loading...")

                val pdfli = _presenter_disinfect_file_list(object : ViewDisinfectFileListInterface {

                    @SuppressLint("SetTextI18n")
                    override fun _get_disinfect_file_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectFileListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

                        if (_result) {

                            val _pic_array = arrayListOf<String>()

                            // Every returned file_path is collected in order, so the preview opens
                            // on the first file at position 0.
                            for (i in 0 until _model.size) _pic_array.add(_model[i].file_path)

                            // After 1200 ms the dialog is dismissed and the preview starts, both
                            // inside the delayed runnable.
                            Handler().postDelayed(Runnable {
                                util._get_dialog_dismiss()

                                _context.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 0, PreImageViewActivity._ARRAY_NAME to _pic_array.toTypedArray())

                            }, 1200)

                        } else {
                            // On failure the dialog is dismissed at once, with no delay, before
                            // the toast.
                            util._get_dialog_dismiss()
                            _hzkj_toast_error(_context, "图片获取失败")
                        }

                    }
                })

                // The request uses the bound record's id. Inside the callback, the parameter
                // _model shadows it and refers to the returned file list instead.
                pdfli._get_disinfect_file_list(_model.id)
            }
        } else {
            _disinfect_scan_finish_pic_layout.visibility = View.GONE
        }

        // Only the last row hides its divider, so that row's index equals the list size minus one.
        if (_index == mList.size - 1)
            _disinfect_scan_finish_line.visibility = View.GONE
        else
            _disinfect_scan_finish_line.visibility = View.VISIBLE

        _disinfect_scan_finish_more.setOnClickListener {
            // The menu always holds the single entry with id "2", which maps to the upload action
            // in _load_menu.
            this@DisinfectScanRecordFragmentFinishListAdapter._load_menu(_model, _context, arrayListOf(MenuListModel("2", "现场检查拍照")), _disinfect_scan_finish_more)
        }

        _holder.itemView!!.setOnClickListener {
        }

    }

    /**
     * Builds a popup anchored to _view. Each item's id is its _menu_id parsed as an Int, 0 when
     * null, and its order is its list position; a non-numeric id throws while parsing.
     */
    fun _load_menu(_model: DisinfectScanFinishListModel.ObjModel.ListModel?, _context: Activity?, _menu_list: ArrayList<MenuListModel>, _view: View) {
        val popupMenu = PopupMenu(_context, _view)
        val menu = popupMenu.menu

        for (i in 0 until _menu_list.size)
            menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)

        popupMenu.setOnMenuItemClickListener { item ->
            for (i in 0 until _menu_list.size) {
                // The first entry whose parsed id equals the clicked id is the match; entries with
                // a null id never match.
                if (item.itemId == _menu_list[i]._menu_id?.toInt()) {

                    when (item.itemId) {

                        // Record fields go across as extras. disi_type falls back to an empty
                        // string, but the other values may be null.
                        2 -> _context?.startActivity<DisinfectManageUploadActivity>(
                                "_way_id" to _model?.disi_way,
                                "_disi_id" to _model?.id,
                                "_area_id" to _model?.disi_area,
                                "_type" to _model?.cycle_type,
                                "_type_value" to _model?.cycle_val,
                                "_disi_type" to (_model?.disi_type ?: ""))
                    }

                    // Stopping at the first match means duplicate ids trigger the action only
                    // once.
                    break
                }
            }

            // Returning true marks the click as handled, whether or not any action ran.
            true
        }

        popupMenu.show()
    }


}
