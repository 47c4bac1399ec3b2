/*
 * Adapter for the list tab: binds each learning record's title, creation date and rounded cover
 * image into one row of the item layout passed to the base adapter.
 */
package com.melsatia.kotlin.workstatistics.study

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsStudyInfoListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class WorkStatisticsStudyDataListAdapter(val _context: Context?, _list: ArrayList<WorkStatisticsStudyInfoListModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<WorkStatisticsStudyInfoListModel.ObjModel.ListModel>(_list, _layout) {


    /**
     * Binding returns early, leaving the row untouched, if the model, holder, context or item view
     * is null.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: WorkStatisticsStudyInfoListModel.ObjModel.ListModel?, _index: Int) {
        if (_model == null || _holder == null || _context == null || _holder.itemView == null)
            return

        // Views are looked up on every bind rather than cached in the holder.
        val _item_work_statistics_study_list_content = _holder.itemView.findViewById<TextView>(R.id._item_work_statistics_study_list_content)
        val _item_work_statistics_study_list_title = _holder.itemView.findViewById<TextView>(R.id._item_work_statistics_study_list_title)
        val _item_work_statistics_study_list_img = _holder.itemView.findViewById<ImageView>(R.id._item_work_statistics_study_list_img)

        _item_work_statistics_study_list_title.text = _model.title
        // The content text view shows the record's creation date as given, with no formatting.
        _item_work_statistics_study_list_content.text = _model.create_date
        // Loads the cover from its URL into the image view through the shared image loader's
        // rounded-image call, with 10 as its last argument.
        ImageUtil.getIns()._load_http_image_round(_model.cover_url, _item_work_statistics_study_list_img, 10)
        _holder.itemView.setOnClickListener {

        }

    }

}
