/*
 * Binds BoardListInfo page rows to board list items and opens BoardDetailActivity when a row is
 * tapped. Each row shows a top marker, title, sector name, view count and an age label. daysOfTwo
 * computes that label from the row's create_date against the current time. The data reference is
 * swapped with setData, and the caller must request a redraw afterwards.
 */
package com.melsatia.org.board;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.model.BoardListInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BoardListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BoardListAdapter";
    private final Context context;
    private BoardListInfo boardListInfo;

    BoardListAdapter(Context context,BoardListInfo boardListInfo){
        this.context = context;
        this.boardListInfo = boardListInfo;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(boardListInfo == null)return null;
        return new BoardListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_board_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(boardListInfo == null)return;
        BoardListViewHolder _holder = (BoardListViewHolder) holder;
        BoardListInfo.MsgBean.ObjBean.PageBean.ListBean listBean =  boardListInfo.msg.obj.page.list.get(position);
        // Both visibilities are set because holders are recycled; is_top equal to "Y" shows the
        // marker.
        if(listBean.is_top.equals("Y")){
            _holder.iv_toptip.setVisibility(View.VISIBLE);
        }else{
            _holder.iv_toptip.setVisibility(View.GONE);
        }
        _holder.tvTitle.setText( listBean.title);
        _holder.tvName.setText(listBean.sector_name);
        // SimpleDateFormat.parse reads only the leading year-month-day part, so a trailing time is
        // ignored; on a parse failure tvTime is left as it was.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date  date ;
        try {
            date = sdf.parse(listBean.create_date);
            // Zero days gives the today label; otherwise the day count is followed by the days-ago
            // suffix. For example, a post created two calendar days back shows 2 with the suffix.
            if(daysOfTwo(date,new Date(System.currentTimeMillis())) == 0){
                _holder.tvTime.setText("今天");
            }else{
                _holder.tvTime.setText(daysOfTwo(date,new Date(System.currentTimeMillis())) + "天前");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        _holder.tvWatchTime.setText("" + listBean.view_cnt);
        // The listener is replaced on each bind and captures this bind's listBean, so a recycled
        // holder opens the row it now shows.
        _holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BoardDetailActivity.class);
                // Every extra is sent as a String built by concatenation, so a null field arrives
                // as the text null.
                intent.putExtra("content_id","" + listBean.content_id);
                intent.putExtra("content_title","" + listBean.title);
                intent.putExtra("content_type","" + listBean.content_type);
                intent.putExtra("sector_id","" + listBean.sector_id);
                // parent_id and channel_id come from the page-level obj, so they are the same for
                // every row.
                intent.putExtra("parent_id","" + boardListInfo.msg.obj.parent_id);
                intent.putExtra("channel_id","" + boardListInfo.msg.obj.channel_id);
                context.startActivity(intent);
            }
        });
    }

    // Day difference between two dates, counting each year by its actual length
    public static int daysOfTwo(Date earlier,Date later ) {
        // Example: earlier is day 365 of a 365-day year and later is day 1 of the next, giving (1 * 365)
        // + 1 - 365 = 1.
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(earlier);
        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
        int year1 = aCalendar.get(Calendar.YEAR);
        aCalendar.setTime(later);
        int year2 = aCalendar.get(Calendar.YEAR);
        int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
        int betweenYears = 0;
        // Adds the actual length of each whole year from year1 up to but excluding year2, so a
        // 366-day year counts as 366.
        for (int y = year1; y < year2; y++) {
            aCalendar.set(y, Calendar.JANUARY, 1);
            betweenYears += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // When earlier falls in a later year than later, the year lengths are subtracted instead,
        // making the result negative.
        for (int y = year2; y < year1; y++) {
            aCalendar.set(y, Calendar.JANUARY, 1);
            betweenYears -= aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Only day-of-year values are compared, so times of day never matter: two instants on the
        // same calendar day give 0.
        return betweenYears + day2 - day1;
    }

    @Override
    public int getItemCount() {
        // Any missing level of the response chain counts as an empty list.
        if(boardListInfo == null || boardListInfo.msg == null || boardListInfo.msg.obj == null
                || boardListInfo.msg.obj.page == null || boardListInfo.msg.obj.page.list ==  null){
            return 0;
        }else{
            return boardListInfo.msg.obj.page.list.size();
        }
    }

    static class BoardListViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_toptip;
        ImageView ivBulhornicon;
        LinearLayout llTitle;
        TextView tvName;
        TextView tvTime;
        TextView tvWatchTime;
        TextView tvTitle;
        RelativeLayout rl_content;
        BoardListViewHolder(@NonNull View view) {
            super(view);
            iv_toptip = view.findViewById(R.id.iv_toptip);
            ivBulhornicon = view.findViewById(R.id.iv_bulhornicon);
            llTitle = view.findViewById(R.id.ll_title);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvWatchTime = view.findViewById(R.id.tv_watch_time);
            tvTitle = view.findViewById(R.id.tv_title);
            rl_content = view.findViewById(R.id.rl_content);
        }
    }

    public void setData(BoardListInfo boardListInfo){
        this.boardListInfo = boardListInfo;
    }
}
