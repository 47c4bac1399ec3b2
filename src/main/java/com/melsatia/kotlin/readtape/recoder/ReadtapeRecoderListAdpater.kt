/*
 * Binds one processing record per row. The row shows the handler, the handling date, an HTML
 * opinion line and a label for the action. When the record has sub-steps, it also shows a nested
 * RecyclerView driven by ReadtapeRecoderChildListAdpater. The outer list's context is passed down
 * to that child adapter and its layout manager.
 */
package com.melsatia.kotlin.readtape.recoder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeRecoderListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeRecoderListAdpater(val _context: Context?,
                                 val _list: ArrayList<ReadtapeRecoderListModel.MsgModel.ObjModel>,
                                 _layout: Int) : BaseRecyclerNoAutoAdapter<ReadtapeRecoderListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ReadtapeRecoderListModel.MsgModel.ObjModel?, _index: Int) {

        _model ?: return
        _holder ?: return
        // A null context makes the method return before binding. The nested layout manager and
        // child adapter both need a context.
        _context ?: return
        _holder.itemView ?: return

        val _label_teacher = _holder.itemView.findViewById<TextView>(R.id._item_readtape_recoder_teacher)
        val _label_time = _holder.itemView.findViewById<TextView>(R.id._item_readtape_recoder_time)
        val _label_status = _holder.itemView.findViewById<TextView>(R.id._item_readtape_recoder_type)
        val _label_advice = _holder.itemView.findViewById<HtmlTextView>(R.id._item_readtape_recoder_advice)

        val _container_recycler = _holder.itemView.findViewById<RecyclerView>(R.id._item_readtape_recoder_recycler)
        // The nested list is hidden first, because rows are recycled. It becomes visible again
        // only when this record has sub-steps.
        _container_recycler.visibility = View.GONE
        // A null handler name shows "无".
        _label_teacher.text = _model.handler_name ?: "无"
        // handle_date is parsed by _get_date_1, and _get_time_2 then formats the result. Each step
        // uses a new DateFormatUtil.
        _label_time.text = DateFormatUtil()._get_time_2(DateFormatUtil()._get_date_1(_model.handle_date))
        // Null, the literal text "null" and an empty opinion all show as "处理意见：无".
        if(_model.handle_opinion == "null" || _model.handle_opinion == null){
            _label_advice.setHtml("处理意见：无", HtmlHttpImageGetter(_label_advice))
        } else if (_model.handle_opinion.isEmpty()) {
            _label_advice.setHtml("处理意见：无", HtmlHttpImageGetter(_label_advice))
        } else {
            // The opinion goes into HTML, so any markup in it is rendered. Any images it links to
            // are fetched over HTTP by HtmlHttpImageGetter.
            _label_advice.setHtml("处理意见：${_model.handle_opinion}", HtmlHttpImageGetter(_label_advice))
        }

        // Maps the action codes "inset", "finish" and "deliver_to" to labels. Any other code
        // clears the label, so a recycled row never keeps an old one.
        when(_model.action){
            "inset" -> {
                _label_status.text = "录入来文"
            }
            "finish" -> {
                _label_status.text = "完成来文"
            }
            "deliver_to" -> {
                _label_status.text = "转交他人"
            }
            else -> {
                _label_status.text = ""
            }
        }

            // A null or empty subset_list leaves the nested list hidden from the reset above.
            if (_model.subset_list == null || _model.subset_list.size <= 0){

            } else {
                _container_recycler.visibility = View.VISIBLE
                //子列表适配器
                _container_recycler.layoutManager = LinearLayoutManager(_context)
                val _list = _model.subset_list
                _container_recycler.adapter = ReadtapeRecoderChildListAdpater(_context, _list, R.layout.fragment_readtape_recoder_list_child_item_layout)
            }


    }
}
