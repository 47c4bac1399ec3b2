/*
 * Lists score history entries in a RecyclerView, grouped by month in list order. getItemViewType
 * makes a row a header whenever its month differs from the row before, and the first row is always
 * one. onBindViewHolder then fills both kinds with date, item name and signed score. A header also
 * shows its year and month, plus totals of earned and spent points over the run of rows that share
 * its month.
 */
package com.melsatia.org.mine.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.model.ScoreInfo;

import java.util.List;

/**
 * Raw RecyclerView.Adapter, so the holders are cast by view type in onBindViewHolder.
 */
public class ScoreListAdapter extends RecyclerView.Adapter {
    private static final int TYPE_COMMON = 1;  //普通布局
    private static final int TYPE_HEAD = 2;  //头部布局
    private Context context;
    private List<ScoreInfo> list ;

    public ScoreListAdapter(Context context,List<ScoreInfo> list){
        this.list=list;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定布局
        switch (viewType){
            case TYPE_COMMON:
                View view = LayoutInflater.from(context).inflate(R.layout.score_list_item, parent, false);
                return new ScoreListViewHolder(view);
            case TYPE_HEAD:
                View view1 = LayoutInflater.from(context).inflate(R.layout.score_list_item_addhead, parent, false);
                return new ScoreListHeadViewHolder(view1);
        }
        // Only reached for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        //绑定view
        switch(viewType){
            case TYPE_COMMON:
                ScoreListViewHolder viewHolder= (ScoreListViewHolder)holder;
                viewHolder.score_date.setText(list.get(position).obtain_date);
                viewHolder.score_name.setText(list.get(position).item_name);
                // score is text parsed as an int, so a non-numeric value throws
                // NumberFormatException. Positive values get a plus sign, zero shows "0", and
                // negatives keep their own minus sign.
                if(Integer.parseInt(list.get(position).score)>0){
                    viewHolder.score_step.setText("+"+list.get(position).score);
                }else if(Integer.parseInt(list.get(position).score)==0){
                    viewHolder.score_step.setText("0");
                }else{
                    viewHolder.score_step.setText(list.get(position).score);
                }
                break;
            case TYPE_HEAD:
                ScoreListHeadViewHolder viewHead= (ScoreListHeadViewHolder)holder;
                viewHead.score_date.setText(list.get(position).obtain_date);
                viewHead.score_name.setText(list.get(position).item_name);
                // The header's own score starts the totals, positive into getPoint and negative
                // into usePoint.
                int getPoint=0;
                int usePoint=0;
                if(Integer.parseInt(list.get(position).score)>0){
                    viewHead.score_step.setText("+"+list.get(position).score);
                    getPoint=Integer.parseInt(list.get(position).score);
                }else if(Integer.parseInt(list.get(position).score)==0){
                    viewHead.score_step.setText("0");
                }else{
                    viewHead.score_step.setText(list.get(position).score);
                    usePoint=Integer.parseInt(list.get(position).score);
                }
                // obtain_date is read as characters 0-3 for the year and 5-6 for the month, so it
                // must be at least seven characters long in a yyyy-MM shape.
                viewHead.tv_head_time.setText(list.get(position).obtain_date.substring(0,4)+"年"+list.get(position).obtain_date.substring(5,7)+"月");
                // Walks forward while the next row has the same month, adding positive scores to
                // getPoint and zero or negative ones to usePoint. It stops at the first change of
                // month or at the list end. Example: a header of 10 followed by -5 and 3, then a
                // new month, gives getPoint 13 and usePoint -5; the spent total stays negative.
                for(int i=position;i<list.size()-1;i++){
                    if(list.size()==position+1){
                        break;
                    }
                    if(list.get(i).obtain_date.substring(5,7).equals(list.get(i+1).obtain_date.substring(5,7))){
                        if(Integer.parseInt(list.get(i+1).score)>0){
                            getPoint+=Integer.parseInt(list.get(i+1).score);
                        }else{
                            usePoint+=Integer.parseInt(list.get(i+1).score);
                        }
                    }else{
                        break;
                    }
                }
                viewHead.tv_get_point.setText("获得: "+getPoint);
                viewHead.tv_use_point.setText("使用: "+usePoint);
                break;
        }

    }

    @Override
    public int getItemCount() {
        //返回view数量
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        //根据position返回决定布局
        if (position == 0){// 0与其他view分割
            return TYPE_HEAD;
        }
        // Only the month characters are compared, the same test the header totals use, so a month
        // that reappears after another month starts a new group.
        if (list.get(position).obtain_date.substring(5,7).equals(list.get(position-1).obtain_date.substring(5,7))) {// 前后一致，返回TYPE_COMMON
            return TYPE_COMMON;
        }else{
            // 否则返回TYPE_HEAD
            return TYPE_HEAD;
        }
    }

    /**
     * Holder for ordinary rows, which show only name, date and score.
     */
    private class ScoreListViewHolder extends RecyclerView.ViewHolder{
        private final TextView score_name;
        private final TextView score_date;
        private final TextView score_step;
        ScoreListViewHolder(View itemView) {
            super(itemView);
            score_name=itemView.findViewById(R.id.score_name);
            score_date=itemView.findViewById(R.id.score_date);
            score_step=itemView.findViewById(R.id.score_step);
        }
    }

    /**
     * Holder for header rows, which repeat the ordinary fields and add the month label and two
     * totals.
     */
    private class ScoreListHeadViewHolder extends RecyclerView.ViewHolder{
        private final TextView score_name;
        private final TextView score_date;
        private final TextView score_step;
        private final TextView tv_head_time;
        private final TextView tv_use_point;
        private final TextView tv_get_point;
        ScoreListHeadViewHolder(View itemView) {
            super(itemView);
            score_name=itemView.findViewById(R.id.score_name);
            score_date=itemView.findViewById(R.id.score_date);
            score_step=itemView.findViewById(R.id.score_step);
            tv_head_time=itemView.findViewById(R.id.tv_head_time);
            tv_use_point=itemView.findViewById(R.id.tv_use_point);
            tv_get_point=itemView.findViewById(R.id.tv_get_point);
        }
    }
}
