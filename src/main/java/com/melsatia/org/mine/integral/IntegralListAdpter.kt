/*
 * Binds each IntegralModel to an item_integral row and styles the row by its rank. The first three
 * positions show images, and later positions show a number. Each row then shows the user's name,
 * balance and avatar.
 */
package com.melsatia.org.mine.integral

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.melsatia.org.dh.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class IntegralListAdpter(context: Context, items: List<IntegralModel>) :
    SuperAdapter<IntegralModel>(
        context,
        items,
        R.layout.item_integral
    ) {

    @SuppressLint("SetTextI18n")
    override fun onBind(helper: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: IntegralModel?) {
        // Visibility is reset at the start because a recycled row may still hold the state of a
        // different rank.
        helper!!.setViewVisible(R.id.no,View.GONE)
        helper.setViewVisible(R.id.img,View.VISIBLE)
        if(layoutPosition==0){
            helper!!.setImageResource(R.id.img,R.drawable.nooneicon)
        }else if(layoutPosition==1) {
            helper!!.setImageResource(R.id.img, R.drawable.notwoicon)
        }
        else if(layoutPosition==2) {
            helper!!.setImageResource(R.id.img, R.drawable.nothreeicon)
        }else{
            // Ranks are 1-based, so position 3 shows "4".
            helper.setText(R.id.no,""+(layoutPosition+1))
            helper!!.setViewVisible(R.id.no,View.VISIBLE)
            helper!!.setViewVisible(R.id.img,View.GONE)
        }
        helper!!.setText(R.id.userName, item!!.un_name)
        helper!!.setText(R.id.userScore, "${item!!.balance}积分")
        // A null item throws at item!!. The avatar loads from head_pic, with default_head as the
        // fallback drawable.
        helper!!.setImageByUrl(R.id.userHead, item!!.head_pic, R.drawable.default_head)
    }
}
