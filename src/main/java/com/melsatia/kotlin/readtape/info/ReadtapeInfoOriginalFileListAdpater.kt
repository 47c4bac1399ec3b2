/*
 * Binds the original attachments (OriginalAttachsModel) of a readtape record to list rows, the
 * same way the content-attachment adapter does. Each row shows attach_name plus a " (click to
 * view)" hint. A tap starts PreviewFileWebActivity, passing only file_path as the _FILE_PATH extra
 * and not the name.
 */
package com.melsatia.kotlin.readtape.info

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeInfoOriginalFileListAdpater(val _context: Context, val _list: ArrayList<ReadtapeInfoModel.MsgModel.ObjModel.OriginalAttachsModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<ReadtapeInfoModel.MsgModel.ObjModel.OriginalAttachsModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ReadtapeInfoModel.MsgModel.ObjModel.OriginalAttachsModel?, _index: Int) {
        // If any input is null, both the text and the click listener are skipped, leaving the row
        // as it was last bound.
        if (_model == null || _holder == null || _holder.itemView == null) return
        _holder.itemView.find<TextView>(R.id._item_readtape_info_file_name).text = _model.attach_name + " (点击查看)"
        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The Anko startActivity extension builds the Intent from the given pair, so the
                // extra key must match what PreviewFileWebActivity reads.
                _context.startActivity<PreviewFileWebActivity>(
                        PreviewFileWebActivity._FILE_PATH to _model.file_path)
            }
        })
    }

}
