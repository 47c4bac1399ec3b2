/*
 * Lists the chosen people by name and lets a tap drop one. The tapped person is taken out of the
 * adapter's data, then a "refreshChoose" broadcast goes out so any listener can redraw.
 */
package com.melsatia.org.article.chooseuser

import android.content.Context
import android.content.Intent
import android.view.View

import com.melsatia.org.article.model.PersonModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class ChooseUserShowAdpter(context: Context, items: List<PersonModel>) : SuperAdapter<PersonModel>(context, items, R.layout.item_choose_user_show1) {
    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, objBean: PersonModel) {
        helper.setText(R.id.tv_name, objBean.name)
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Removes the first element equal to objBean. Nothing here redraws the list; any
                // refresh depends on whoever handles the broadcast below.
                mData.remove(objBean)
                context.sendBroadcast(Intent("refreshChoose"))
            }
        }
        )
    }

}
