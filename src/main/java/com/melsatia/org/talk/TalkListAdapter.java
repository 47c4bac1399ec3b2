/*
 * Binds each TalkInfo row of a recycler list. It fills the title, last-activity text, status
 * label, date and logo, then sets a click that opens one of two talk screens. The Context given to
 * the constructor serves both the Glide image loads and the activity starts. Status code p decides
 * the label and also which screen the click opens. Each branch sets or clears its own view, so a
 * recycled row does not keep text or images from the item it showed before.
 */
package com.melsatia.org.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.model.TalkInfo;

import java.util.List;

/**
 * talk列表adapter
 */

public class TalkListAdapter extends BaseRecyclerAdapter {
    /**
     * Needed by Glide.with and startActivity inside onBindViewHolder, and held for as long as the
     * adapter lives.
     */
    private Context context;
    public TalkListAdapter(Context context,List<TalkInfo> list, int layoutId) {
        super(list, layoutId);
        this.context = context;
    }



    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Object model, int position) {
        // The cast assumes that the list passed to the constructor holds only TalkInfo items.
        TalkInfo info = (TalkInfo)model;
        holder.text(R.id.talk_id,info.id);
        // With a non-empty org name, org "A" and title "B" show as "A--B"; a null or empty org
        // name shows only the title.
        if(info.org_name != null && !"".equals(info.org_name)){
            holder.text(R.id.talk_name,info.org_name + "--" + info.title);
        }else{
            holder.text(R.id.talk_name,info.title);
        }


        // Both branches set visibility because an earlier bind of this recycled row may have
        // hidden or shown it.
        if(info.last_saying_date != null && !info.last_saying_date.equals("")){
            holder.text(R.id.talk_content,info.last_saying_date);
            holder.findViewById(R.id.talk_content).setVisibility(View.VISIBLE);
        }else{
            holder.text(R.id.talk_content,"");
            holder.findViewById(R.id.talk_content).setVisibility(View.GONE);
        }
        TextView tv_statu = (TextView)holder.itemView.findViewById(R.id.talk_statu);

        if(info.status.equals("p")){
            tv_statu.setText("进行中");
            tv_statu.setTextColor(Color.parseColor("#49B993"));
        }else if(info.status.equals("e")){
            tv_statu.setText("已结束");
            tv_statu.setTextColor(Color.parseColor("#a80d0d"));
        }else if(info.status.equals("s")){
            tv_statu.setText("总结中");
            tv_statu.setTextColor(Color.parseColor("#a80d0d"));
        }else if(info.status.equals("f")){
            tv_statu.setText("已完成");
            tv_statu.setTextColor(Color.parseColor("#a80d0d"));
        }else{
            tv_statu.setText("");
        }
        // Keeps only the text before the first space, so "X Y" shows "X". A value with no space is
        // shown whole, and null shows an empty string.
        holder.text(R.id.talk_date, info.last_saying_date != null ? info.last_saying_date.split(" ")[0] : "");

        ImageView iv_logo = (ImageView) holder.itemView.findViewById(R.id.talk_img);
        if(info.logo_url!=null&&!"".equals(info.logo_url)){

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .optionalCenterCrop();


            Glide.with(context)
                    .load(info.logo_url)
                    .apply(options)
                    .into(iv_logo);
        }else{
            // Cancels any load still pending for this recycled view, so an older logo cannot
            // arrive after the placeholder icon is set.
            Glide.with(context).clear(iv_logo);
            iv_logo.setImageDrawable(null);
            iv_logo.setBackgroundResource(R.drawable.message_icon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Status p opens Talking2Activity and any other status opens TalkInfoActivity.
                // Both receive the same item under the key "talk_info".
                if(info.status.equals("p")){
                    Intent intent=new Intent(context,Talking2Activity.class);
                    intent.putExtra("talk_info",info);
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context,TalkInfoActivity.class);
                    intent.putExtra("talk_info",info);
                    context.startActivity(intent);
                }


            }
        });

    }
}
