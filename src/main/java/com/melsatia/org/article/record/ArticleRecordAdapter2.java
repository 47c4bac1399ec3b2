/*
 * Binds article handling records into list rows: the handler name, the opinion rendered from HTML
 * with clickable links and img tags resolved by ImageGetters, and the handling date formatted with
 * a year-month-day pattern.
 */
package com.melsatia.org.article.record;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.melsatia.org.article.model.ArticleActionModel;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.refresh.SuperAdapter;
import com.melsatia.org.util.refresh.SuperViewHolder;
import com.melsatia.org.util.string.ImageGetters;
import com.melsatia.org.util.string.StringUtils;

import java.util.ArrayList;

public class ArticleRecordAdapter2 extends SuperAdapter<ArticleActionModel>{
    public ArticleRecordAdapter2(Context context, ArrayList<ArticleActionModel> objects) {
        super(context, objects, R.layout.item_article_record_list2);
    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, ArticleActionModel item) {
        holder.setText(R.id.name, item.name);
        TextView contentTextView = (TextView) holder.findViewById(R.id.content);
        // Without LinkMovementMethod, links in the rendered HTML would show but not respond to
        // taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns the opinion markup into styled text; the null tag handler means tags
        // it does not know are ignored.
        contentTextView.setText(Html.fromHtml(StringUtils.getString(item.handle_opinion," "), new ImageGetters(), null));
        holder.setText(R.id.time, StringUtils.getFormatDate(item.handle_date,"yyyy-MM-dd"));
    }
}
