/*
 * Binds the message list built by MessageFragment. Positions 0 and 1 are the two fixed entries the
 * fragment always puts first, and every later position is a group or one-to-one conversation.
 * Binding picks the badge and avatar by position and group flag. A click opens the talk list, the
 * work-message list, a group chat or a person chat, chosen the same way.
 */
package com.melsatia.org.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatia.kotlin.chat.group.ChatGroupListActivity;
import com.melsatia.kotlin.chat.person.ChatPersonListActivity;
import com.melsatia.kotlin.message.work.list.WorkMessageListActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.talk.TalkListActivity;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.image.CcCircleImageView;
import com.melsatia.org.util.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import qqkj.qqkj_library.imageload.ImageUtil;

public class MessageListAdapter extends BaseRecyclerAdapter {
    private Context context;
    private Intent intent;
    /**
     * Holds the same list reference passed to the base adapter; the constructor replaces the empty
     * initial list.
     */
    private List<MessageInfo> list = new ArrayList<>();

    public MessageListAdapter(Context context, List<MessageInfo> list, int layoutId) {
        super(list, layoutId);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onBindViewHolder(final SmartViewHolder holder, final Object model, final int position) {
        final MessageInfo info = (MessageInfo) model;
        holder.text(R.id.msg_title, info.user_name);
        holder.text(R.id.msg_content, info.saying);
        holder.text(R.id.msg_date, info.send_date);
        // The badge text defaults to "1" when the count is null and is capped at "99". For
        // example, "120" shows 99. A non-numeric count makes Integer.parseInt throw.
        String hint = "1";
        if (info.unread_number != null) {
            if (Integer.parseInt(info.unread_number) >= 99)
                hint = "99";
            else
                hint = info.unread_number;
        }
        holder.text(R.id.msg_hint, hint);
        TextView textHint = (TextView) holder.findViewById(R.id.msg_hint);
        CcCircleImageView circleImageView = (CcCircleImageView) holder.findViewById(R.id.msg_head);
        // Conversation rows hide the badge when the count is 0. Group rows always show the fixed
        // group icon. One-to-one rows load pic_url as a circular image, passing an empty string
        // when it is null, with the default head as the fallback resource.
        if (position > 1) {
            if (Integer.parseInt(hint) > 0) {
                textHint.setVisibility(View.VISIBLE);
            } else {
                textHint.setVisibility(View.GONE);
            }
            if (info.is_group) {
                circleImageView.setImageResource(R.mipmap.group_head);
            } else {
                String url = info.pic_url != null ? info.pic_url : "";
                ImageUtil.getIns()._load_http_image_circle(url, circleImageView, R.mipmap.user_default_head);

            }
        } else {
            // The two fixed entries never show a badge and use their own fixed icons.
            if (position == 0) {
                textHint.setVisibility(View.GONE);
                circleImageView.setImageResource(R.drawable.message_icon);
            } else if (position == 1) {
                textHint.setVisibility(View.GONE);
                circleImageView.setImageResource(R.mipmap.workmsg_icon);
            }
        }
        // The position captured at bind time chooses the target: 0 opens the talk list, 1 opens
        // the work-message list, and later rows open a group or person chat.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    Intent intent = new Intent(context, TalkListActivity.class);
                    context.startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(context, WorkMessageListActivity.class);
                    context.startActivity(intent);
                } else if (info.is_group) {
                    //群聊
                    if (info.id != null && !"".equals(info.id)) {
                        Intent intent = new Intent(context, ChatGroupListActivity.class);
                        intent.putExtra("_un_id", info.un_id);
                        intent.putExtra("_group_id", info.id);
                        intent.putExtra("_user_name", info.user_name);
                        intent.putExtra("pic", info.pic_url);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "群组id不能为空!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent intent = new Intent(context, ChatPersonListActivity.class);
                    intent.putExtra("_user_name", info.user_name);
                    intent.putExtra("_un_id", info.un_id);
                    intent.putExtra("user_id", info.user_id);
                    intent.putExtra("head", info.pic_url);
                    context.startActivity(intent);
                }
            }
        });
    }
}
