/*
 * Lists the columns from a MakeBoardInfo in the form's drawer and records the user's pick. The
 * chosen position lives in the static selected field, which MakeBoardActivity reads when
 * submitting; -1 means nothing has been picked. A row tap stores its position, redraws the list so
 * only that row shows its marker, closes the right drawer, and updates the icon and label views
 * passed in by the activity.
 */
package com.melsatia.org.board;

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
import com.melsatia.org.util.model.MakeBoardInfo;

public class TeachChooseAdapter extends BaseAdapter {
    Context context;
    MakeBoardInfo makeBoardInfo;
    DrawerLayout drawerLayout;
     ImageView isChoose;
     TextView chooseArea;
    /**
     * Starts at -1; because it is static, it keeps its value across adapter instances.
     */
    public static int selected = -1;
    TeachChooseAdapter(Context context, MakeBoardInfo makeBoardInfo, DrawerLayout drawerLayout, ImageView isChoose, TextView chooseArea){
        this.context =context;
        this.makeBoardInfo = makeBoardInfo;
        this.drawerLayout = drawerLayout;
        this.isChoose = isChoose;
        this.chooseArea = chooseArea;
    }
    @Override
    public int getCount() {
        return makeBoardInfo.msg.obj.size();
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final MakeBoardInfo.MsgBean.ObjBean objBean = makeBoardInfo.msg.obj.get(i);
        MyViewHolder viewHolder;
        // Rows are recycled: a new view is inflated only when none is offered, and its holder is
        // kept in the tag to skip repeated lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_teach,viewGroup,false);
            viewHolder = new MyViewHolder();
            viewHolder.iv_chosenarr = (ImageView) convertView.findViewById(R.id.iv_chosenarr);
            viewHolder.tv_choose_teach = (TextView) convertView.findViewById(R.id.tv_choose_teach);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // The marker is reset on every bind because a recycled row may still show it from another
        // position.
        if (i == selected){
            viewHolder.iv_chosenarr.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_chosenarr.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_choose_teach.setText(objBean.name);
        // A new listener is attached on each bind so the captured position and item match the
        // row's current content.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = i;
                notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                isChoose.setImageResource(R.drawable.board_areacosfns);
                chooseArea.setText(objBean.name);
                chooseArea.setTextColor(context.getResources().getColor(R.color.lightGreen));
            }
        });
        return convertView;

    }
    private static class MyViewHolder{
        TextView tv_choose_teach;
        ImageView iv_chosenarr;
    }
}
