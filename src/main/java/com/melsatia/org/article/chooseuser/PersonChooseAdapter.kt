/*
 * Lists people with avatar, name and a check mark, and keeps a shared listChoose of the picked
 * ones. Each bind recomputes item.checked from listChoose, so listChoose is what decides the mark.
 * A tap adds or removes the person, flips the flag and broadcasts "refreshChoose".
 */
package com.melsatia.org.article.chooseuser

import android.content.Context
import android.content.Intent
import android.view.View

import com.melsatia.org.article.model.PersonModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class PersonChooseAdapter(context: Context, list: ArrayList<PersonModel>, listChoose: ArrayList<PersonModel>) : SuperAdapter<PersonModel>(context, list, R.layout.item_choose_user) {
    internal var listChoose = listChoose
    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: PersonModel) {
        helper.setImageByUrl(R.id.user_head, item.pic_url, R.drawable.default_head)
        helper.setText(R.id.name, item.name)
        // indexOf matches by equality, so an equal copy in listChoose also counts as chosen. For
        // example, an empty listChoose gives -1, which means unchecked.
        item.checked = listChoose.indexOf(item) > -1
        helper.setImageResource(R.id.choose, if (item.checked) R.drawable.schedule_add_range_check else R.drawable.schedule_add_range_uncheck)
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (item.checked) {
                    listChoose.remove(item)
                } else {
                    listChoose.add(item)
                }
                // The flag is flipped after the list changes, so it matches membership until the
                // next bind recomputes it.
                item.checked = !item.checked
                context.sendBroadcast(Intent("refreshChoose"))
            }
        }
        )
    }

}
