/*
 * Binds the handling records of one join request to list rows that each hold both a header block
 * and a record block. Position 0 shows only the header, filled from the separate request model
 * given to the constructor. Every other position shows only the record block, filled from that
 * position's list item. Text values equal to the string "null" count as missing, so a default text
 * is shown instead.
 */
package com.melsatia.kotlin.joinkinder.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

//加入宝贝详情 处理人员列表
class JoinKinderInfoAdpater(_param_joinkinder_model : JoinKinderInfoModel.MsgModel.ObjModel? , _param_context: Context?, _param_list : ArrayList<JoinKinderHandleListModel.MsgModel.ObjModel.ListModel> , _param_layout : Int) : BaseRecyclerNoAutoAdapter<JoinKinderHandleListModel.MsgModel.ObjModel.ListModel>(_param_list , _param_layout)
{
    val _context = _param_context
    val _joinkinder_model = _param_joinkinder_model
    //绑定item数据  第0项为头部
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: JoinKinderHandleListModel.MsgModel.ObjModel.ListModel?, _index: Int)
    {
        // When any of these are null the row is left unbound and keeps whatever a recycled view
        // last showed.
        if (_model == null || _holder == null || _holder.itemView == null) return
        var _rel_item = _holder.itemView.findViewById<View>(R.id._item_joinkinder_info_item_rel) as RelativeLayout
        var _rel_head = _holder.itemView.findViewById<View>(R.id._item_joinkinder_info_head_rel) as RelativeLayout

        // Position 0 is the header, which relies on the fragment inserting an empty placeholder
        // item at index 0 of the first page, so _model is not read here.
        if (_index == 0)
        {
            _rel_head.visibility = View.VISIBLE
            _rel_item.visibility = View.GONE

            _holder.text(R.id._item_joinkinder_info_head_user_name , _joinkinder_model?.creator_name)
            // Keeps the first 16 characters, so a yyyy-MM-dd HH:mm:ss value becomes date plus
            // hours and minutes; a null time shows as empty text.
            _holder.text(R.id._item_joinkinder_info_head_time , _joinkinder_model?.create_time?.substring(0,16) ?: "")
            _holder.text(R.id._item_joinkinder_info_head_dept_name , _joinkinder_model?.org_name)
            _holder.text(R.id._item_joinkinder_info_head_things_name , _joinkinder_model?.enter_cause)
            _holder.text(R.id._item_joinkinder_info_head_date , _joinkinder_model?.enter_date?.substring(0 ,10)?: "")
            _holder.text(R.id._item_joinkinder_info_head_remark , _joinkinder_model?.people_list?: "")

            var _image = _holder.itemView.findViewById<View>(R.id._item_joinkinder_info_head_state) as ImageView

            // Each of the four status codes picks one state icon; a null or unmatched status
            // leaves the image as it was, which on a recycled view may be an earlier icon.
            when (_joinkinder_model?.status)
            {
                "i" ->
                {
                    _image.setImageResource(R.drawable.leave_no_img)
                }
                "t" ->
                {
                    _image.setImageResource(R.drawable.leave_over_img)
                }
                "f" ->
                {
                    _image.setImageResource(R.drawable.leave_pass_img)
                }
                "b" ->
                {
                    _image.setImageResource(R.drawable.leave_back_img)
                }
            }
        }
        else
        {
            _rel_head.visibility = View.GONE
            _rel_item.visibility = View.VISIBLE

            var _name = "未处理"

            // The literal text "null" is treated like a real null, so the row reads 未处理 instead of
            // showing that word.
            if (_model?.operator_name != null && _model?.operator_name != "null") _name = _model?.operator_name ?: ""


            var _time_start = ""
            if (_model?.assign_date != null && _model?.assign_date != "null") _time_start = _model.assign_date?.substring(0 , 16) ?: ""

            var _time_end = ""
            if (_model?.finish_date != null && _model?.finish_date != "null") _time_end = _model.finish_date?.substring(0 , 16) ?: ""

            _holder.text(R.id._item_joinkinder_info_user_name , _name)

            // With no handling detail, the arrival label is shown without its time even when
            // assign_date is set.
            if (_model?.result_detail == null || _model?.result_detail?.length == 0)//处理说明为空时  不显示到达时间
                _holder.text(R.id._item_joinkinder_info_time_start , "到达时间:" )
            else
                _holder.text(R.id._item_joinkinder_info_time_start , "到达时间:  " + _time_start)

            _holder.text(R.id._item_joinkinder_info_time_end , "处理时间:  " + _time_end)


            var _result = "无"

            // Maps the result code to a conclusion label; null or any other code keeps the default
            // 无.
            when (_model?.result)
            {
                "add" ->
                {
                    _result = "提交"
                }
                "b" ->
                {
                    _result = "重新填写"
                }
                "t" ->
                {
                    _result = "不同意"
                }
                "a" ->
                {
                    _result = "同意"
                }
            }

            _holder.text(R.id._item_joinkinder_info_result , "处理结论:  " + _result)

            var _remark = "无"

            // Only null and "null" fall back to 无; an empty detail string shows an empty remark.
            if (_model?.result_detail != null && _model?.result_detail != "null") _remark = _model?.result_detail ?: ""

            _holder.text(R.id._item_joinkinder_info_remark , "处理说明:  " + _remark)

        }
    }

}
