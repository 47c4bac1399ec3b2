/*
 * Binds one RecommendInfo to a list row: a name line, the date, a type label with the area name,
 * and a status badge whose icon and colour follow the state text. Rows are recycled, so every
 * status branch sets both the icon visibility and the status colour.
 */
package com.melsatia.org.mine.recommend;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatia.org.chip.GalleryAdapter;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.model.RecommendInfo;

import java.util.List;

public class RecommendListAdapter extends BaseRecyclerAdapter {
    private Context context;
    private GalleryAdapter mAdapter = null;

    //在构造器中传入布局
    public RecommendListAdapter(Context context, List<RecommendInfo> list, int layoutId) {
        super(list, layoutId);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Object model, int position) {
        RecommendInfo recommend = (RecommendInfo) model;
        // Falls back to the phone number when there is no name.
        if (recommend.kinder_name == null) {
            holder.text(R.id.recommend_kinder_name, recommend.cell_phone);
        } else {
            holder.text(R.id.recommend_kinder_name, recommend.kinder_name);
        }

        // Keeps only the text before the first space, so a date followed by a time shows the date
        // alone; a value with no space is shown whole.
        holder.text(R.id.recommend_date, recommend.recmd_date.split(" ")[0]);
        String str = "";
        // Each of the codes k, u, e and g gets a fixed label; any other code leaves the label
        // empty, so the line starts with the six spaces and the area name.
        if (recommend.rec_type.equals("k")) {
            str = "幼儿园";
        } else if (recommend.rec_type.equals("u")){
            str = "个人代理商";
        } else if (recommend.rec_type.equals("e")){
            str = "企业代理";
        } else if (recommend.rec_type.equals("g")) {
            str = "普通用户";
        }
        str += ("      " + recommend.area_name);
        holder.text(R.id.recommend_content, str);

        ImageView recommend_statu_icon = (ImageView)holder.itemView.findViewById(R.id.recommend_statu_icon);
        TextView recommend_statu = (TextView)holder.itemView.findViewById(R.id.recommend_statu);
        // On the first bind of a view its layout text colours are saved in a tag, so a recycled
        // view that was coloured for another state can be reset to them.
        if (recommend_statu.getTag(R.id.recommend_statu) == null) {
            recommend_statu.setTag(R.id.recommend_statu, recommend_statu.getTextColors());
        }
        // A missing or empty state, or the literal text "null", shows the fixed unregistered label
        // without an icon, the same as any state not matched below.
        if (recommend.state == null || "null".equals(recommend.state) || "".equals(recommend.state)) {
            recommend_statu_icon.setVisibility(View.GONE);
            recommend_statu.setTextColor((ColorStateList) recommend_statu.getTag(R.id.recommend_statu));
            recommend_statu.setText("未注册");
        } else if (recommend.state.equals("审核通过") || recommend.state.equals("已激活")) {
            recommend_statu_icon.setVisibility(View.VISIBLE);
            recommend_statu.setVisibility(View.VISIBLE);
            recommend_statu_icon.setBackgroundResource(R.drawable.recommend_pass);
            recommend_statu.setTextColor(Color.parseColor("#07a86d"));
            recommend_statu.setText(recommend.state);
        } else if (recommend.state.equals("已驳回")) {
            recommend_statu_icon.setVisibility(View.VISIBLE);
            recommend_statu.setVisibility(View.VISIBLE);
            recommend_statu_icon.setBackgroundResource(R.drawable.recommend_no_pass);
            recommend_statu.setTextColor(Color.parseColor("#ef6317"));
            recommend_statu.setText(recommend.state);
        } else if (recommend.state.equals("审核中") || recommend.state.equals("已注册") || recommend.state.equals("未提交审核")) {
            recommend_statu_icon.setVisibility(View.VISIBLE);
            recommend_statu.setVisibility(View.VISIBLE);
            recommend_statu_icon.setBackgroundResource(R.drawable.recommend_statu);
            recommend_statu.setTextColor(Color.parseColor("#0499c7"));
            recommend_statu.setText(recommend.state);
        } else {
            recommend_statu_icon.setVisibility(View.GONE);
            recommend_statu.setTextColor((ColorStateList) recommend_statu.getTag(R.id.recommend_statu));
            recommend_statu.setText("未注册");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
