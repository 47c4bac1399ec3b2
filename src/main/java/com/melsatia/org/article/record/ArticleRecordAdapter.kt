/*
 * Binds each ArticleActionModel to an item_article_record_list row. The status picks between two
 * looks. A "Y" status shows the handled badge, dark text with the handling opinion rendered as
 * HTML, and the handle date. Any other status shows the unhandled badge, grey placeholder text and
 * an empty date. The name is set in both cases.
 */
package com.melsatia.org.article.record

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView

import com.melsatia.org.article.model.ArticleActionModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.melsatia.org.util.string.ImageGetters
import com.melsatia.org.util.string.StringUtils

import java.util.ArrayList

class ArticleRecordAdapter(context: Context, list: ArrayList<ArticleActionModel>) : SuperAdapter<ArticleActionModel>(context, list, R.layout.item_article_record_list) {

    override fun onBind(helper: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: ArticleActionModel?) {
        val btn = helper!!.findViewById(R.id.btn) as Button
        val content = helper.findViewById(R.id.content) as TextView
        //使文本中的超链接可点击
        content.movementMethod = LinkMovementMethod.getInstance()

        // A null item also goes to the unhandled branch. Both branches set the button, the content
        // and the time, so a recycled row never keeps an earlier item's state.
        if (item?.status == "Y") {
            btn.text = "已处理"
            btn.setBackgroundResource(R.drawable.small_btn)
            content.setTextColor(Color.parseColor("#323232"))
            // handle_opinion is parsed as HTML, and ImageGetters is passed to supply drawables for
            // any img tags it contains.
            content.text = Html.fromHtml(StringUtils.getString(item?.handle_opinion, "暂无处理意见"), ImageGetters(), null)
            helper.setText(R.id.time, StringUtils.getFormatDate(item?.handle_date, "yyyy-MM-dd"))
        } else {
            btn.setText("未处理")
            btn.setBackgroundResource(R.drawable.small_btn2)
            content.setTextColor(Color.parseColor("#999999"))
            content.setText("暂无处理意见")
            // The date is cleared so that a recycled row does not show a previous item's date.
            helper.setText(R.id.time, "")
        }
        helper.setText(R.id.name, item?.name)

    }
}
