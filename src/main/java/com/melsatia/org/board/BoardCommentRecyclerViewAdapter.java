/*
 * Shows the comment rows of one BoardDetailCommentBean in a RecyclerView. Each bound row reads
 * msg.obj.list at its position for the poster name, head image, content and creation date. The
 * head image is loaded from the server base URL joined with the row's pic_url. The bean is handed
 * over in the constructor and read directly on every bind.
 */
package com.melsatia.org.board;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.GlideOptions;

class BoardCommentRecyclerViewAdapter extends RecyclerView.Adapter {

    private static final String TAG = "BoardCommentRecyclerViewAdapter";
    Context context;
    BoardDetailCommentBean boardDetailCommentBean;

    BoardCommentRecyclerViewAdapter(Context context, BoardDetailCommentBean boardDetailCommentBean) {
        this.context = context;
        this.boardDetailCommentBean = boardDetailCommentBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item layout; viewType is not consulted.
        return new CommentRecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_board_info_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentRecyclerViewHolder mHolder = (CommentRecyclerViewHolder) holder;

        mHolder.tv_name.setText(boardDetailCommentBean.msg.obj.list.get(position).name);

        // A remote head image is loaded only when pic_url is non-null and at least one character
        // long; for example, an empty pic_url takes the default-image branch.
        if (boardDetailCommentBean.msg.obj.list.get(position).pic_url != null&& boardDetailCommentBean.msg.obj.list.get(position).pic_url.length() >= 1) {
            Log.i("headhead",CommonUtil.getUrl() + boardDetailCommentBean.msg.obj.list.get(position).pic_url);

            Glide.with(context).load(CommonUtil.getUrl() + boardDetailCommentBean.msg.obj.list.get(position).pic_url).apply(GlideOptions._options).into(mHolder.iv_comment_head);
        } else {
            // Clearing first cancels any Glide load still pending for a recycled holder, so an
            // earlier row's image cannot replace the default head later.
            Glide.with(context).clear(mHolder.iv_comment_head);
            mHolder.iv_comment_head.setImageResource(R.drawable.ui_chat_head);
        }
        mHolder.tv_comment_content.setText(boardDetailCommentBean.msg.obj.list.get(position).content);

        mHolder.tv_time.setText(boardDetailCommentBean.msg.obj.list.get(position).create_date);
    }

    @Override
    public int getItemCount() {
        // With no bean the list is empty; otherwise the count is the size of msg.obj.list.
        if (boardDetailCommentBean == null) {
            return 0;
        } else {
            return boardDetailCommentBean.msg.obj.list.size();
        }
    }

    private class CommentRecyclerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_comment_head;
        private final TextView tv_name;
        private final TextView tv_comment_content;
        private final TextView tv_time;

        CommentRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_comment_head = itemView.findViewById(R.id.iv_comment_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
