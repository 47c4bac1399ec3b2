/*
 * A multi-select list of areas, each shown by class_name. Tapping a row adds it to or removes it
 * from data, and a check mark shows on every row in data. The confirm button passes data to
 * OnConfirmListener; both the constructor and setButton wire a button to that same callback.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationAreaBean;

import java.util.ArrayList;
import java.util.List;

public class ObservationChooseAreaAdapter extends RecyclerView.Adapter {
    Context context;
    Button button;
    ObservationAreaBean observationAreaBean;
    private List<ObservationAreaBean.MsgBean.ObjBean> obj;
    /**
     * The selected areas. contains and remove rely on the bean's equals.
     */
    private List<ObservationAreaBean.MsgBean.ObjBean> data = new ArrayList<>();

    /**
     * Wires the given button to the confirm callback. The button field still holds the
     * constructor's button.
     */
    public void setButton(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onConfirmListener!=null){
                    // The listener receives the data list object itself, not a copy.
                    onConfirmListener.onConfirmClick(data);
                }
            }
        });
    }

    public interface OnConfirmListener{
        void onConfirmClick(List<ObservationAreaBean.MsgBean.ObjBean> selected);
    }

    OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public ObservationChooseAreaAdapter(Context context, ObservationAreaBean observationAreaBean, Button button) {
        this.context = context;
        this.observationAreaBean = observationAreaBean;
        this.button = button;
        if (observationAreaBean != null && observationAreaBean.msg != null && observationAreaBean.msg.obj != null) {
            obj = observationAreaBean.msg.obj;
        }
        // The constructor dereferences button, so it must not be null.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onConfirmListener!=null){
                    onConfirmListener.onConfirmClick(data);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_teach, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        final ObservationAreaBean.MsgBean.ObjBean objBean = obj.get(position);
        myHolder.tv_choose_teach.setText(objBean.class_name);
        // The mark is set on every bind, since holders are recycled.
        if (data.contains(objBean)) {
            myHolder.iv_chosenarr.setVisibility(View.VISIBLE);
        } else {
            myHolder.iv_chosenarr.setVisibility(View.GONE);
        }
        myHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.contains(objBean)) {
                    data.remove(objBean);
                    // A full refresh follows each toggle, so every visible mark is redrawn.
                    notifyDataSetChanged();
                } else {
                    data.add(objBean);
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // If the bean lacked msg or obj, obj stays null and the list shows zero rows.
        return obj == null ? 0 : obj.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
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
