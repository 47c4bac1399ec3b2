/*
 * Lists the department entries of a SchedulePartMentBean as rows in a chooser and marks one row
 * with an arrow image. The chosen index is kept in the static selected field, so every instance
 * shares it and it outlives any one adapter. A tap, or a list with only one entry, sets that index
 * and refreshes the rows. It also writes the chosen name and a green color into the isChoose and
 * chooseArea views the caller passed in. A tap also closes the right-hand drawer.
 */
package com.melsatia.org.schedule;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.melsatia.org.dh.R;
import com.melsatia.org.schedule.model.SchedulePartMentBean;

public class ScheduleDepartmentChooseAdapter extends BaseAdapter {

    private Context context;
    private SchedulePartMentBean schedulePartMentBean;
    /**
     * -1 means no row is chosen, so no arrow shows until a tap or the single-entry case sets it.
     */
    public static int selected = -1;
    private DrawerLayout drawerLayout;
    private ImageView isChoose;
    private TextView chooseArea;

    public ScheduleDepartmentChooseAdapter(Context context, SchedulePartMentBean schedulePartMentBean, DrawerLayout drawerLayout, ImageView isChoose, TextView chooseArea) {
        this.context = context;
        this.schedulePartMentBean = schedulePartMentBean;
        this.drawerLayout = drawerLayout;
        this.isChoose = isChoose;
        this.chooseArea = chooseArea;
    }

    @Override
    public int getCount() {
        // Any missing level of the bean gives zero rows, so getView is never asked for a row of a
        // null list.
        if (schedulePartMentBean != null && schedulePartMentBean.msg != null && schedulePartMentBean.msg.obj != null) {
            return schedulePartMentBean.msg.obj.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SchedulePartMentBean.MsgBean.ObjBean objBean = schedulePartMentBean.msg.obj.get(i);
        MyViewHolder holder;
        // Rows are recycled: a freshly inflated view stores its looked-up children in a holder set
        // as its tag, and a reused view takes them back from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_teach, viewGroup, false);
            holder = new MyViewHolder();
            holder.iv_chosenarr = (ImageView) view.findViewById(R.id.iv_chosenarr);
            holder.tv_choose_teach = (TextView) view.findViewById(R.id.tv_choose_teach);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        if (i == selected) {
            holder.iv_chosenarr.setVisibility(View.VISIBLE);
        } else {
            holder.iv_chosenarr.setVisibility(View.INVISIBLE);
        }
        holder.tv_choose_teach.setText(objBean.name);
        // With exactly one department it is chosen without a tap; the selected check makes the
        // refresh happen once, because the rebind it causes finds selected already equal to i.
        if (schedulePartMentBean.msg.obj.size() == 1) {
            if (selected != i) {
                selected = i;
                notifyDataSetChanged();
            }
            holder.iv_chosenarr.setVisibility(View.VISIBLE);
            isChoose.setImageResource(R.drawable.board_areacosfns);
            chooseArea.setText(objBean.name);
            chooseArea.setTextColor(context.getResources().getColor(R.color.lightGreen));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshing after the index changes moves the arrow to this row and hides it on
                // the row picked before.
                ScheduleDepartmentChooseAdapter.this.selected = i;
                notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                isChoose.setImageResource(R.drawable.board_areacosfns);
                chooseArea.setText(objBean.name);
                chooseArea.setTextColor(context.getResources().getColor(R.color.lightGreen));

            }
        });
        return view;
    }

    private static class MyViewHolder {
        ImageView iv_chosenarr;
        TextView tv_choose_teach;
    }
}
