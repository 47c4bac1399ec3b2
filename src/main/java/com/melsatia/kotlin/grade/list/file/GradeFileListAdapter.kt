/*
 * Binds each file row of a folder listing: the name, the creator and creation date, a size string
 * from SizeConverter, a review label, and either a divider or a bottom spacer depending on
 * position. A tap opens GradeFileInfoActivity with the file's own fields plus shared filter state
 * read from GradeFileListActivity's companion (_sec_id, _review_mode, _term_model, _code and the
 * term default flag), so those companion values must be set before rows are tapped.
 */
package com.melsatia.kotlin.grade.list.file

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.grade.info.GradeFileInfoActivity
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._code
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._get_term_is_default
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._review_mode
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._sec_id
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity.Companion._term_model
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeFileListModel
import hzkj.hzkj_data_library.ui.file.SizeConverter
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

//文件夹中文件列表
class GradeFileListAdapter(
    val _context: Context?,
    _list: ArrayList<GradeFileListModel.MsgModel.ObjModel.ListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<GradeFileListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {


    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model_temp: GradeFileListModel.MsgModel.ObjModel.ListModel?,
        _index: Int
    ) {
        // Rows with no model or view are left unbound, so the recycled view keeps whatever it
        // showed before.
        if(_model_temp!=null&&_holder!=null&&_holder.itemView!=null){

            val _item_grade_file_list_icon=_holder.itemView.findViewById<ImageView>(R.id._item_grade_file_list_icon)

            val _item_grade_file_list_name=_holder.itemView.findViewById<TextView>(R.id._item_grade_file_list_name)

            val _item_grade_file_list_content=_holder.itemView.findViewById<TextView>(R.id._item_grade_file_list_content)

            val _item_grade_file_list_size=_holder.itemView.findViewById<TextView>(R.id._item_grade_file_list_size)

            val _item_grade_file_list_state=_holder.itemView.findViewById<TextView>(R.id._item_grade_file_list_state)

            val _item_grade_file_list_line=_holder.itemView.findViewById<View>(R.id._item_grade_file_list_line)
            val _item_grade_file_list_space=_holder.itemView.findViewById<View>(R.id._item_grade_file_list_space)

            // Only the last row hides the divider and shows the spacer; with 5 items, index 4 gets
            // the spacer and indexes 0 to 3 get the divider.
            if(_index==mList.size-1){
                _item_grade_file_list_line.visibility= View.GONE
                _item_grade_file_list_space.visibility= View.VISIBLE
            }else{
                _item_grade_file_list_line.visibility= View.VISIBLE
                _item_grade_file_list_space.visibility= View.GONE
            }

            _item_grade_file_list_name.setText(_model_temp.file_name)

            _item_grade_file_list_content.setText("创建人："+_model_temp.creator_name+"   "+_model_temp.create_date)

            _item_grade_file_list_size.text = SizeConverter.BTrim.convert(_model_temp.size.toFloat())

            // The review label shows only when is_review is exactly the string "1"; any other
            // value, including null, hides it.
            if(_model_temp.is_review=="1"){
                _item_grade_file_list_state.visibility= View.VISIBLE
            }else{
                _item_grade_file_list_state.visibility= View.GONE
            }

            // The listener captures this row's model, so rebinding a recycled view replaces it
            // with the new row's file.
            _holder.itemView.setOnClickListener {
                if(_context!=null)
                    // The nullable task_no, class_id and term id are sent as empty strings rather
                    // than null, and the size is sent as an Int or as null when absent. A tap does
                    // nothing if no Context was given.
                    _context.startActivity<GradeFileInfoActivity>(
                        "_file_type" to _model_temp.attach_type,
                        "_file_path" to _model_temp.file_path,
                        "_file_size" to _model_temp.size?.toInt(),
                        "_file_time" to _model_temp.create_date,
                        "_file_creator" to _model_temp.creator_name,
                        "_sec_id" to _sec_id,
                        "_creator" to _model_temp.creator,
                        "_task_no" to (_model_temp.task_no?:""),
                        "_class_id" to (_model_temp.class_id?:""),
                        "_review_mode" to _review_mode,
                        "_term_id" to (_term_model?.id?:""),
                        "_is_default" to _get_term_is_default(),
                        "_code" to _code,
                        "_content_id" to _model_temp.file_id)
            }

        }
    }

}
