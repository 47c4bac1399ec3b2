/*
 * Binds each announcement row of a BoardInfo: a pin marker, the title, the sector name, a day
 * count since creation and the view count. Tapping a row opens BoardDetailActivity with the row's
 * content id, title and type. Data arrives through the constructor or setData, and the caller must
 * then notify the adapter. daysOfTwo turns the creation date and today into the whole-day
 * difference that the row shows.
 */
package com.melsatia.org.main.fragment.person.board;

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

import com.melsatia.org.board.BoardDetailActivity;
import com.melsatia.org.dh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GroupBoardListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BoardListAdapter";
    private final Context context;
    private BoardInfo boardListInfo;

    GroupBoardListAdapter(Context context, BoardInfo boardListInfo) {
        this.context = context;
        this.boardListInfo = boardListInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no data, getItemCount returns 0, so the RecyclerView does not ask for holders in
        // that state.
        if (boardListInfo == null) {
            return null;
        }
        return new BoardListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_board_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (boardListInfo == null) {
            return;
        }
        final BoardListViewHolder boardHolder = (BoardListViewHolder) holder;
        // getItemCount is the size of this same list, so position is always in range.
        final BoardInfo.MsgModel.ObjModel.ListModel listBean = boardListInfo.msg.obj.list.get(position);
        // Both branches set the visibility, because a recycled holder may still show the marker of
        // an earlier pinned row.
        if (listBean.is_top.equals("Y")) {
            boardHolder.iv_toptip.setVisibility(View.VISIBLE);
        } else {
            boardHolder.iv_toptip.setVisibility(View.GONE);
        }
        boardHolder.tvTitle.setText(listBean.title);
        boardHolder.tvName.setText(listBean.sec_name);
        // DateFormat.parse reads from the start of the string and ignores trailing text, so a time
        // after the date is dropped and the comparison is by calendar day.
        final SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDate.parse(listBean.create_date);
            // A difference of 0 shows as today; any other difference n shows as n followed by the
            // days-ago suffix. When parsing fails, the time text is left as it was.
            if (daysOfTwo(date, new Date(System.currentTimeMillis())) == 0) {
                boardHolder.tvTime.setText("今天");
            } else
                boardHolder.tvTime.setText(daysOfTwo(date, new Date(System.currentTimeMillis())) + "天前");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // view_cnt is an int, so it is turned into a string before setText, which would otherwise
        // read an int as a resource id.
        boardHolder.tvWatchTime.setText(listBean.view_cnt + "");
        boardHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BoardDetailActivity.class);
                // The extras are sent as strings; a null title or type becomes the text "null".
                intent.putExtra("content_id", listBean.content_id + "");
                intent.putExtra("content_title", listBean.title + "");
                intent.putExtra("content_type", listBean.content_type + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * 计算两个日期之间相差的天数 (each year counted with its actual length)
     */
    public static int daysOfTwo(Date date1, Date date2) {
        // Day-of-year difference plus the length of each year apart. Day 40 and day 42 of one year give 2.
        // Day 365 of one year and day 1 of the next give 1 + 365 - 365 = 1. The result is negative
        // when date1 is later.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        // Only the day within the year and the year are kept, so the time of day has no effect.
        int day1 = c1.get(Calendar.DAY_OF_YEAR);
        int year1 = c1.get(Calendar.YEAR);

        c1.setTime(date2);
        int day2 = c1.get(Calendar.DAY_OF_YEAR);
        int year2 = c1.get(Calendar.YEAR);

        int days = day2 - day1;
        // Each whole year between the two years adds its length, or subtracts it when date1's year
        // is the later one. For example, day 366 of a leap year to day 1 of the next year gives 1
        // - 366 + 366 = 1.
        for (int y = Math.min(year1, year2); y < Math.max(year1, year2); y++) {
            // The same Calendar is reused; getActualMaximum then gives 365 or 366 for year y.
            c1.set(y, Calendar.JANUARY, 1);
            days += (year2 > year1 ? 1 : -1) * c1.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;
    }


    @Override
    public int getItemCount() {
        // Each level is null-checked, so a reply without msg, obj or list shows an empty list
        // instead of throwing.
        return boardListInfo != null && boardListInfo.msg != null && boardListInfo.msg.obj != null && boardListInfo.msg.obj.list != null ? boardListInfo.msg.obj.list.size() : 0;
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(BoardInfo boardListInfo) {
        this.boardListInfo = boardListInfo;
    }

    /**
     * The view lookups for one item_board_list row; the bind code sets the marker, the title, the
     * name, the time and the view count, and the click on rl_content.
     */
    static class BoardListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llTitle;
        TextView tvName;
        TextView tvTime;
        TextView tvWatchTime;
        TextView tvTitle;
        RelativeLayout rl_content;
        ImageView iv_toptip;
        ImageView ivBulhornicon;

        BoardListViewHolder(View view) {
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
}
