/*
 * Binds one disinfection-area record per row: the way name, cycle value and creator go into text
 * views, a picture button shows only when the record reports pictures, and the divider line is
 * hidden on the last row. Tapping the picture button opens a loading dialog and asks the disinfect
 * file list presenter for the record's files by its id. On success it opens the image preview at
 * the first picture after a delay. On failure it dismisses the dialog and shows an error toast.
 * The held Activity is needed for the dialog, the toast and starting the preview.
 */
package com.melsatia.kotlin.disinfect.list.area

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_file_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaRecordListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectFileListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectFileListInterface
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The Activity may be null: rows still bind, but a tap on the picture button then returns before
 * any dialog or request.
 */
class DisinfectAreaInfoRecordListAdapter(_context: Activity?, _list: ArrayList<DisinfectAreaRecordListModel.ObjModel.ListModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<DisinfectAreaRecordListModel.ObjModel.ListModel>(_list, _layout) {
    val _context = _context

    private var _select = false
    var _select_model: DisinfectAreaRecordListModel.ObjModel.ListModel? = null
    /**
     * A row is bound only when the holder, its item view and the model are all non-null; otherwise
     * its views are left untouched.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectAreaRecordListModel.ObjModel.ListModel?, _index: Int) {
        if (_holder != null && _holder.itemView != null && _model != null) {
            val view_type = _holder.itemView.findViewById<View>(R.id._item_disinfect_area_record_type_name) as TextView

            val view_number = _holder.itemView.findViewById<View>(R.id._item_disinfect_area_record_name) as TextView

            val creator = _holder.itemView.findViewById<View>(R.id._item_disinfect_area_record_creator) as TextView

            val pic_btn=_holder.itemView.findViewById<View>(R.id._item_disinfect_area_record_pic_layout) as RelativeLayout
            val more = _holder.itemView.findViewById<View>(R.id._item_disinfect_area_record_more) as ImageView

            val view_line = _holder.itemView.findViewById<View>(R.id._item_disinfect_area_record_line)

            view_type.text = _model.way_name
            view_number.text = _model.cycle_val
            creator.text = _model.creator_name?:""

            // A has_pic of zero or below hides the button. The listener is set again on each bind,
            // so a recycled row always requests its current record's id.
            if (_model.has_pic>0) {
                pic_btn.visibility= View.VISIBLE
                pic_btn.setOnClickListener {
                    // A new dialog helper is made per tap, so each callback dismisses only the
                    // dialog it opened.
                    var _loading= LoadingUtil()
                    if (_context==null){
                        return@setOnClickListener
                    }
                    _loading._get_dialog(_context,"loading...")
                    _presenter_disinfect_file_list(object : ViewDisinfectFileListInterface{
                        // Inside this callback, _model is the returned file list, shadowing the
                        // row's record.
                        override fun _get_disinfect_file_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectFileListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {

                            if (_result){
                                var _pic_list=ArrayList<String>()
                                (0 until _model.size).forEach {
                                    _pic_list.add(_model[it].file_path)
                                }
                                //延迟后关闭加载框并打开图片预览
                                Handler().postDelayed({
                                    _loading._get_dialog_dismiss()
                                    _context.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 0,PreImageViewActivity._ARRAY_NAME to _pic_list.toTypedArray())
                                }
                                        ,1200)
                            }else{
                                _loading._get_dialog_dismiss()
                                _hzkj_toast_error(_context,"图片获取失败")
                            }
                        }
                    })._get_disinfect_file_list(_model.id.toString())
                }
            }else{
                pic_btn.visibility= View.GONE

            }
            // With 5 rows, only index 4 hides its line. The other branch sets VISIBLE explicitly
            // because a recycled view may still carry GONE.
            if (_index==mList.size-1){
                view_line.visibility = View.GONE
            }else{
                view_line.visibility = View.VISIBLE
            }
            _holder.itemView.setOnClickListener {
            }
        }

    }
}
