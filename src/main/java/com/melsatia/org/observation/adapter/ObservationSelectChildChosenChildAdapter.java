/*
 * Lists the children held in a list supplied by the caller and lets each be dropped with a tap,
 * keeping a confirm button's label in step with how many remain. The list is held by reference, so
 * removals here change the caller's list too. After each removal, the
 * ObservationSelectChildChooseChildAdapter passed to bindAdapter, if any, is told to redraw, and
 * then this list redraws itself.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationChildBean;

import java.util.List;

public class ObservationSelectChildChosenChildAdapter extends RecyclerView.Adapter {
    Context context;
    List<ObservationChildBean.MsgBean.ObjBean> chosenList;
    /**
     * Its text is rewritten with the current count on every bind and after every removal.
     */
    Button button;
    ObservationSelectChildChooseChildAdapter observationSelectChildChooseChildAdapter;

    public ObservationSelectChildChosenChildAdapter(Context context, List<ObservationChildBean.MsgBean.ObjBean> chosenList, Button button) {
        this.context = context;
        this.chosenList = chosenList;
        this.button = button;
    }

    /**
     * Optional. Until it is called, removals only redraw this list.
     */
    public void bindAdapter(ObservationSelectChildChooseChildAdapter observationSelectChildChooseChildAdapter) {
        this.observationSelectChildChooseChildAdapter = observationSelectChildChooseChildAdapter;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_observation_selected_child_list, parent, false);
        ExecutorViewHolder myViewHolder = new ExecutorViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExecutorViewHolder executorViewHolder = (ExecutorViewHolder) holder;
        final ObservationChildBean.MsgBean.ObjBean objBean = chosenList.get(position);
        // Rewritten each time a row binds. For example, three chosen children give a label ending
        // in (3).
        button.setText("确定 (" + chosenList.size() + ")");
        executorViewHolder.tv_name.setText(objBean.name);
        executorViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains and remove go through ObjBean.equals, which compares toString output. A
                // different object with identical field values therefore matches, and remove drops
                // the first such entry.
                if (chosenList.contains(objBean)) {
                    chosenList.remove(objBean);


                    if (null != observationSelectChildChooseChildAdapter) {
                        observationSelectChildChooseChildAdapter.notifyDataSetChanged();
                    }
                    // Refreshes the button text here, since an empty list binds no row, then redraws this list.
                    button.setText("确定 (" + chosenList.size() + ")");
                    notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // One row per chosen child. An empty list gives no rows, so no bind updates the button
        // then.
        return this.chosenList.size();
    }

    private static class ExecutorViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_name;

        ExecutorViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
