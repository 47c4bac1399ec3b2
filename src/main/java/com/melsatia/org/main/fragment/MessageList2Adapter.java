/*
 * Binds MessageInfo rows through SuperAdapter. Each row shows a title, a preview, a date, an
 * unread badge and an avatar. A click opens the talk list for the first row and a person chat for
 * every other row.
 */
package com.melsatia.org.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsatia.kotlin.chat.person.ChatPersonListActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.talk.TalkListActivity;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.image.CcCircleImageView;
import com.melsatia.org.util.model.MessageInfo;
import com.melsatia.org.util.refresh.SuperAdapter;
import com.melsatia.org.util.refresh.SuperViewHolder;

import java.util.List;

public class MessageList2Adapter extends SuperAdapter<MessageInfo> {

    public MessageList2Adapter(Context context, List<MessageInfo> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final MessageInfo info) {
        holder.setText(R.id.msg_title, info.user_name);
        holder.setText(R.id.msg_content, info.saying);
        holder.setText(R.id.msg_date, info.send_date);
        // The badge text defaults to "1" when no count is set and is capped at "99". For example,
        // "150" shows 99 and "5" shows 5. Integer.parseInt throws on a non-numeric count.
        String hint = "1";
        if (info.unread_number != null) {
            if (Integer.parseInt(info.unread_number) >= 99)
                hint = "99";
            else
                hint = info.unread_number;
        }
        holder.setText(R.id.msg_hint, hint);
        TextView textHint = (TextView) holder.findViewById(R.id.msg_hint);
        CcCircleImageView circleImageView = (CcCircleImageView) holder.findViewById(R.id.msg_head);
        // The first row gets a fixed icon, and its badge visibility is not changed here. Other
        // rows hide the badge at 0. They load pic_url only when it contains "http"; otherwise they
        // load a fixed default image URL.
        if (layoutPosition > 0) {
            if (Integer.parseInt(hint) > 0) {
                textHint.setVisibility(View.VISIBLE);
            } else {
                textHint.setVisibility(View.GONE);
            }
            if (info.pic_url != null && info.pic_url.contains("http")) {
                Glide.with(getContext()).load(info.pic_url).apply(GlideOptions._options).into(circleImageView);
            } else {
                Glide.with(getContext()).load("http://res.example/assets/image/default.jpg").apply(GlideOptions._options).into(circleImageView);
            }
        } else {
            circleImageView.setImageResource(R.drawable.message_icon);
        }
        // The row position is captured when the row is bound. Person chats receive the display
        // name, conversation id, user id and avatar URL as extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutPosition == 0) {
                    Intent intent = new Intent(getContext(), TalkListActivity.class);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ChatPersonListActivity.class);
                    intent.putExtra("_user_name", info.user_name);
                    intent.putExtra("_un_id", info.un_id);
                    intent.putExtra("user_id", info.user_id);
                    intent.putExtra("head", info.pic_url);
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
