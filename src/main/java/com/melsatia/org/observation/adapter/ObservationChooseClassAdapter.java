/*
 * A single-choice list of classes shown in a drawer. Tapping a row writes the class name into
 * textView, stores the class id as its tag, closes the right drawer, marks that row and then calls
 * the click listener. Only the row whose position equals choose shows the check mark.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationClassBean;

import java.util.List;

public class ObservationChooseClassAdapter extends RecyclerView.Adapter {
    Context context;
    ObservationClassBean observationClassBean;
    private List<ObservationClassBean.MsgBean.ObjBean> obj;
    DrawerLayout drawerLayout;
    /**
     * -1 means no row is chosen. It holds a row position, not a class id, so it is only valid
     * against the current obj list.
     */
    int choose = -1;
    TextView textView;

    public interface OnItemClickListener {
        void onItemClick();
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public ObservationChooseClassAdapter(Context context, ObservationClassBean observationClassBean, DrawerLayout drawerLayout, TextView textView) {
        this.context = context;
        this.observationClassBean = observationClassBean;
        this.textView = textView;
        this.drawerLayout = drawerLayout;
        if (observationClassBean != null && observationClassBean.msg != null && observationClassBean.msg.obj != null) {
            obj = observationClassBean.msg.obj;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_teach, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final ObservationClassBean.MsgBean.ObjBean objBean = obj.get(position);
        myHolder.tv_choose_teach.setText(objBean.name);
        if (choose == position) {
            myHolder.iv_chosenarr.setVisibility(View.VISIBLE);
        } else {
            myHolder.iv_chosenarr.setVisibility(View.GONE);
        }
        myHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(objBean.name);
                // The tag carries the class id for code that reads textView later.
                textView.setTag(objBean.id);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                choose = position;
                // A full refresh is needed so the previously chosen row loses its mark.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The listener runs after textView is updated, so it can read the new text and
                    // tag.
                    onItemClickListener.onItemClick();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return obj == null ? 0 : obj.size();
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_choose_teach;
        ImageView iv_chosenarr;
        View view;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            tv_choose_teach = (TextView) itemView.findViewById(R.id.tv_choose_teach);
            iv_chosenarr = (ImageView) itemView.findViewById(R.id.iv_chosenarr);
        }
    }

}
