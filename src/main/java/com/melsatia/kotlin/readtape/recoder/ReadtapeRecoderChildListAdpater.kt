/*
 * Binds one sub-step of a processing record into a row: the handler's name, a text for the opinion
 * and a coloured status dot. Status "Y" shows the opinion in grey next to a green circle. Any
 * other status shows "未处理" in orange next to a grey circle.
 */
package com.melsatia.kotlin.readtape.recoder

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeRecoderListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeRecoderChildListAdpater(val _context: Context,
                                      val _list: ArrayList<ReadtapeRecoderListModel.MsgModel.ObjModel.SubSetObjModel>,
                                      _layout: Int) : BaseRecyclerNoAutoAdapter<ReadtapeRecoderListModel.MsgModel.ObjModel.SubSetObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ReadtapeRecoderListModel.MsgModel.ObjModel.SubSetObjModel?, _index: Int) {

        // If the model, holder or item view is null, the method returns without binding. A
        // recycled row then keeps what it showed before.
        _model ?: return
        _holder ?: return
        _holder.itemView ?: return

        val _label_teacher = _holder.itemView.findViewById<TextView>(R.id._item_readtape_recoder_child_teacher)

        val _label_advice = _holder.itemView.findViewById<TextView>(R.id._item_readtape_recoder_child_advice)

        val _label_lay = _holder.itemView.findViewById<ImageView>(R.id._item_readtape_recoder_child_circle)

        // Kotlin string concatenation turns a null handler_name into the text "null" before the
        // full-width colon.
        _label_teacher.text = _model.handler_name + "："
        // Only the exact value "Y" counts as handled. Null, "N" or any other value goes to the
        // unhandled branch.
        when(_model.status){
            "Y" -> {
                // The literal text "null" is treated like a missing opinion and shown as "无".
                if (_model.handle_opinion == "null" || _model.handle_opinion == null){
                    _label_advice.text = "无"
                } else if (_model.handle_opinion.isEmpty()) {
                    _label_advice.text = "无"
                } else {
                    _label_advice.text = _model.handle_opinion
                }
                // Each branch sets both the colour and the circle, so a recycled row does not keep
                // the other state's look.
                _label_advice.setTextColor(Color.parseColor("#afafaf"))
                _label_lay.setBackgroundResource(R.drawable.circle_green_attence_rank_list_background)
            }
            else -> {
                _label_advice.text = "未处理"
                _label_advice.setTextColor(Color.parseColor("#dc911a"))
                _label_lay.setBackgroundResource(R.drawable.circle_grey_attence_rank_list_background)
            }
        }

    }
}
