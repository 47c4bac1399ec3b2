/*
 * Binds each ArticleModel to an item_article_list row. The row shows the title and come_time
 * formatted as a year-month-day date. Tapping the row opens ArticleDetailActivity with the item's
 * id passed as "content_id".
 */
package com.melsatia.org.article.fragment

import android.content.Context
import android.content.Intent

import com.melsatia.org.article.detail.ArticleDetailActivity
import com.melsatia.org.article.model.ArticleModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.melsatia.org.util.string.StringUtils

import java.util.ArrayList

class ArticleListAdapter(context: Context, list: ArrayList<ArticleModel>) : SuperAdapter<ArticleModel>(context, list, R.layout.item_article_list) {
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, info: ArticleModel) {
        holder.setText(R.id.text,info.title)
        holder.setText(R.id.time, StringUtils.getFormatDate(info.come_time, "yyyy-MM-dd"))
        // The listener is set again on every bind, so a recycled row opens the article it
        // currently shows, not the one it showed before.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("content_id", info.id)
            context.startActivity(intent)
        }

    }


}
