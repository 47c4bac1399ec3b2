/*
 * Shows departments as a single-choice list: dept_id holds the chosen department's id, each row is
 * drawn by comparing its id with it, and tapping a row changes dept_id and redraws every row.
 */
package com.melsatia.org.article.chooseuser

import android.content.Context
import android.graphics.Color

import com.melsatia.org.article.model.DeptModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class ChooseDeptAdpter : SuperAdapter<DeptModel> {
    /**
     * Starts at 0 and goes back to 0 on reset or on a tap of the chosen row.
     */
    var dept_id = 0
    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, objBean: DeptModel) {
        // With dept_id 5, only the row whose id is 5 gets the clicked background and white text.
        if (dept_id == objBean.id) {
            helper.setBackgroundResource(R.id.rl_bg, R.drawable.shape_item_rv_choose_3_clk)
            helper.setTextColor(R.id.tv_type, Color.parseColor("#ffffff"))
            helper.setText(R.id.tv_type, objBean.name)
            // clicking the selected department clears the selection
            helper.itemView.setOnClickListener { dept_id = 0
                notifyDataSetChanged()
            }
        } else {
            helper.setBackgroundResource(R.id.rl_bg, R.drawable.select_item_rv_choose_3)
            helper.setTextColor(R.id.tv_type, context.resources.getColorStateList(R.color.select_text_item_rv_choose_3))
            helper.setText(R.id.tv_type, objBean.name)
            helper.itemView.setOnClickListener { dept_id = objBean.id
                // A full refresh is needed because the previously chosen row must also be redrawn
                // as unselected.
                notifyDataSetChanged()
            }
        }
    }

    constructor(context: Context, items: List<DeptModel>) : super(context, items, R.layout.item_choose_dept) {}
    fun reset() {
        dept_id = 0
        notifyDataSetChanged()
    }
}
