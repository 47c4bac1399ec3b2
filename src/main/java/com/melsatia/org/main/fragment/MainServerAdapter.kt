/*
 * Binds each MainModel into a grid cell and opens a screen when the cell is tapped. The icon is
 * loaded from func_url and the label comes from func_name. The func_code value picks which screen
 * opens.
 */
package com.melsatia.org.main.fragment

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.grow.GrowMainWebActivity
import com.melsatia.org.dh.R
import com.melsatia.org.draw.DrawMainActivity
import com.melsatia.org.main.model.MainModel
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.zhy.autolayout.utils.AutoUtils

class MainServerAdapter(
    context: Context,
    items: List<MainModel>
) : SuperAdapter<MainModel>(context, items, R.layout.item_default_icon_layout) {


    override fun onBind(
        helper: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: MainModel?
    ) {
        // A null item returns before any binding, so a recycled cell keeps whatever it showed
        // before.
        val item = item ?: return
        (helper.findViewById(R.id.icon_image) as ImageView).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            adjustViewBounds = true
            // The width is set to AutoUtils' scaled size for 96, and the params are then assigned
            // back so the view applies the new width.
            layoutParams.apply {
                width = AutoUtils.getPercentWidthSize(96)
            }.let {
                layoutParams = it
            }
        }
        helper.setImageByUrl(R.id.icon_image, item.func_url)

        helper.setText(R.id.icon_name, item.func_name)


        hzkj_log(item.func_code ?: "")
        helper.itemView.setOnClickListener {
            // Only "GrowthHelp" or "growthHelp" and "paintingRead" start an activity. Any other
            // code still gets a click listener, but a tap does nothing.
            when(item.func_code){
                "GrowthHelp","growthHelp" -> context.startActivity(Intent(context,GrowMainWebActivity::class.java))
                "paintingRead" -> context.startActivity(Intent(context,DrawMainActivity::class.java))
            }
        }
    }
}
