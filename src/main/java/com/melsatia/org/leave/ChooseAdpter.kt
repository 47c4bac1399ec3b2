/*
 * Shows a list of ChooseItemModel rows with one optional selected item. Each row's label comes
 * from name when code is 0, from process_name when it is 1, and is empty otherwise. A check mark
 * appears on the row equal to itemChoose, and clicks update itemChoose for the caller to read.
 */
package com.melsatia.org.leave

import android.content.Context
import android.view.View
import com.melsatia.org.dh.R
import com.melsatia.org.leave.model.ChooseItemModel
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class ChooseAdpter(context: Context, items: List<ChooseItemModel>, internal var code: Int) : SuperAdapter<ChooseItemModel>(context, items, R.layout.item_choose_teach) {

    /**
     * Holds the current selection and is null when nothing is chosen. Callers read it as the
     * result.
     */
    var itemChoose: ChooseItemModel? = null

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ChooseItemModel) {
        helper.setText(R.id.tv_choose_teach, when (code) {
            0 -> item.name
            1 -> item.process_name
            else -> ""
        })

        // Rows are matched with equals, not by position. After each click, notifyDataSetChanged
        // rebinds every row, so stale check marks are cleared.
        if (itemChoose != null && item == itemChoose) {
            helper.setViewVisible(R.id.iv_chosenarr, View.VISIBLE)
        } else {
            helper.setViewVisible(R.id.iv_chosenarr, View.GONE)
        }
        // Tapping the selected item clears the selection, otherwise selects it
        helper.itemView.setOnClickListener {
            if (item == itemChoose) {
                itemChoose = null
                notifyDataSetChanged()
            } else {
                itemChoose = item
                notifyDataSetChanged()
            }
        }
    }
}
