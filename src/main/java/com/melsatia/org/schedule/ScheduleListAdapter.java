/*
 * Feeds a RecyclerView with schedule entries grouped by date: each row shows a date and fills its
 * inner LinearLayout with one inflated view per entry of that date. getItemCount chooses between
 * real rows and a single "no schedule" placeholder and records the choice in noMessage.
 * onBindViewHolder reads that flag, so binding relies on the count being taken first. Tapping an
 * entry opens ScheduleDetailActivity with its ids, its status and whether it has a reminder.
 */
package com.melsatia.org.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.schedule.model.ScheduleListBean;

import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ScheduleListAdapter";

    private ScheduleListBean scheduleListBean;
    private ScheduleListBean.MsgBean.ObjBean.SchemePagiBean schemePagi;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Set as a side effect of getItemCount; true means the single placeholder row.
     */
    private boolean noMessage;
    /**
     * Holds the entries of the row bound last and is overwritten on each bind.
     */
    private List<ScheduleListBean.MsgBean.ObjBean.SchemePagiBean.ListBean.SchemeListBean> schemeList;

    ScheduleListAdapter(ScheduleListBean scheduleListBean, Context context) {
        this.scheduleListBean = scheduleListBean;
        this.context = context;
        // A partial bean leaves schemePagi null, which getItemCount turns into the placeholder
        // row.
        if (scheduleListBean != null && scheduleListBean.msg != null && scheduleListBean.msg.obj != null) {
            schemePagi = scheduleListBean.msg.obj.schemePagi;
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ScheduleListBean scheduleListBean) {
        // Unlike the constructor this does no null checks, so the bean must have msg and obj; it
        // also does not refresh the list, so the caller has to notify the adapter afterwards.
        this.scheduleListBean = scheduleListBean;
        this.schemePagi = scheduleListBean.msg.obj.schemePagi;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListViewHolder(inflater.inflate(R.layout.item_schedule_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (noMessage) {
            ScheduleListViewHolder viewHolder = (ScheduleListViewHolder) holder;
            viewHolder.tv_date.setText("暂无日程安排");
            // Recycled holders still carry entry views from an earlier date, so they are cleared
            // here just as on the normal path.
            viewHolder.ll_content.removeAllViews();
            return;
        }
        ScheduleListViewHolder viewHolder = (ScheduleListViewHolder) holder;
        viewHolder.tv_date.setText(schemePagi.list.get(position).date);
        schemeList = schemePagi.list.get(position).schemeList;
        viewHolder.ll_content.removeAllViews();
        for (int i = 0; i < schemeList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_schedule_list_content, viewHolder.ll_content, false);
            final ScheduleListBean.MsgBean.ObjBean.SchemePagiBean.ListBean.SchemeListBean schemeListBean = schemeList.get(i);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
            ImageView tv_infomation = (ImageView) view.findViewById(R.id.tv_infomation);
            if ("Cf".equals(schemeListBean.status)) {
                tv_status.setText("已完成");
                tv_status.setTextColor(Color.parseColor("#129900"));
            } else {
                tv_status.setText("未完成");
                tv_status.setTextColor(Color.parseColor("#f27979"));
            }
            // Only priority 1 shows the marker icon; any other value hides it.
            if (schemeListBean.priority == 1) {
                tv_infomation.setVisibility(View.VISIBLE);
            } else {
                tv_infomation.setVisibility(View.GONE);
            }
            tv_content.setText(schemeListBean.title);
            // Only the last five characters are shown, e.g. a value ending in "09:30" shows
            // "09:30"; a shorter value leaves the layout's default text.
            if (schemeListBean.begin_time.length() >= 5) {
                String real_start_time = schemeListBean.begin_time.substring(schemeListBean.begin_time.length() - 5);
                tv_start_time.setText(real_start_time);
            }
            // Equal start and end times mean there is no separate end, shown as "   /".
            if (schemeListBean.begin_time.equals(schemeListBean.end_time)) {
                tv_end_time.setText("   /");
            } else {
                if (schemeListBean.end_time.length() >= 5) {
                    String real_end_time = schemeListBean.end_time.substring(schemeListBean.end_time.length() - 5);
                    tv_end_time.setText(real_end_time);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScheduleDetailActivity.class);
                    // The ids are turned into strings because ScheduleDetailActivity reads them
                    // with getStringExtra.
                    intent.putExtra("scheme_id", "" + schemeListBean.id);
                    intent.putExtra("staff_id", "" + schemeListBean.staff_id);
                    intent.putExtra("schedule_status", schemeListBean.status);
                    //区分时间是否设定日历提醒
                    intent.putExtra("scheme_remind", schemeListBean.reminder_date != null && !"".equals(schemeListBean.reminder_date));
                    context.startActivity(intent);
                }
            });
            viewHolder.ll_content.addView(view);
        }

    }

    @Override
    public int getItemCount() {
        // An absent or empty list still reports one row so the placeholder text can show; e.g.
        // three dates give 3, while an empty list gives 1 with noMessage true.
        if (schemePagi != null && schemePagi.list != null && schemePagi.list.size() != 0) {
            noMessage = false;
            return schemePagi.list.size();
        } else {
            noMessage = true;
            return 1;
        }
    }

    private class ScheduleListViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_date;
        private final LinearLayout ll_content;

        ScheduleListViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
