/*
 * Feeds a RecyclerView with the users of one TalkInfo. The constructor takes info.user_list as the
 * backing list, and onCreateViewHolder inflates talk_head_item and looks up the avatar and name
 * views once per holder. onBindViewHolder loads each user's pic_url through Glide and shows the
 * name returned by getUserNameTemp.
 */
package com.melsatia.org.talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.image.CcCircleImageView;
import com.melsatia.org.util.model.TalkInfo;
import com.melsatia.org.util.model.UserInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TalkHeadAdapter extends RecyclerView.Adapter<TalkHeadAdapter.ViewHolder>
{
    private Context context;

    private LayoutInflater mInflater;
    private List<UserInfo> mDatas;
    private TalkInfo info;

    public TalkHeadAdapter(Context context, TalkInfo info)
    {
        mInflater = LayoutInflater.from(context);
        this.info=info;
        // Assigned directly, so later changes to info.user_list change what this adapter serves,
        // and the RecyclerView must be told with a notify call. A null list makes getItemCount
        // throw NullPointerException.
        mDatas = info.user_list;
        this.context=context;
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.talk_head_item,viewGroup, false);
        AutoUtils.autoSize(view);
        ViewHolder viewHolder = new ViewHolder(view);
        // Views are looked up once here, so each bind of a recycled holder reuses them instead of
        // searching again.
        viewHolder.mImg = (CcCircleImageView)view
                .findViewById(R.id.user_head);
        viewHolder.mTxt = (TextView)view.findViewById(R.id.user_name);
        return viewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // This local info shadows the field of the same name; the picture URL and the name both
        // come from this same list item.
        UserInfo info=mDatas.get(position);
        Glide.with(context)
                .load(mDatas.get(position).pic_url)
                .apply(GlideOptions._options)
                .into(viewHolder.mImg);
        viewHolder.mTxt.setText(info.getUserNameTemp());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        CcCircleImageView mImg;
        TextView mTxt;

        public ViewHolder(View arg0)
        {
            super(arg0);
        }

    }

}
