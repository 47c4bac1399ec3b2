/*
 * Binds the rows of a ScoreExchangeRecordBean to item_score_exchange_record views: picture,
 * express text, goods name, date, score, quantity and a colored status label. Tapping a row opens
 * ScoreExchangeDetailActivity with the record id. ScoreExchangeRecordFragment builds a new adapter
 * for each loaded bean and sets it on the list. The adapter keeps no state beyond the context and
 * the current bean.
 */
package com.melsatia.org.mine.score.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.ScoreExchangeDetailActivity;
import com.melsatia.org.mine.score.bean.ScoreExchangeRecordBean;
import com.melsatia.org.util.GlideOptions;

public class ScoreExchangeRecordFragmentAdapter extends RecyclerView.Adapter{

    private Context context;
    private ScoreExchangeRecordBean scoreExchangeRecordBean;
    /**
     * Package-private, so only classes in this package, such as ScoreExchangeRecordFragment, can
     * create it.
     */
    ScoreExchangeRecordFragmentAdapter(Context context, ScoreExchangeRecordBean scoreExchangeRecordBean) {
        this.context=context;
        this.scoreExchangeRecordBean=scoreExchangeRecordBean;
    }

    /**
     * Replaces the bean without redrawing; a caller would also need notifyDataSetChanged.
     */
    public void setData(ScoreExchangeRecordBean scoreExchangeRecordBean) {
        this.scoreExchangeRecordBean=scoreExchangeRecordBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ExchangeRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_score_exchange_record,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Reads obj.list without a check. The bean, obj and list must be non-null whenever
        // getItemCount is asked, which the fragment meets by building the adapter only after a
        // successful parse.
        final ScoreExchangeRecordBean.ObjBean.ListBean listBean = scoreExchangeRecordBean.obj.list.get(position);
        ExchangeRecordViewHolder exchangeRecordViewHolder= (ExchangeRecordViewHolder) holder;
        Glide.with(context).load(listBean.first_pic).apply(GlideOptions._options).into(exchangeRecordViewHolder.iv_pic);
        // tv_express shows carrier and number only when both are present. Otherwise it is
        // cleared.
        if (listBean.carry_no==null||listBean.carrier_name==null){
//            不做显示
            exchangeRecordViewHolder.tv_express.setText("");
        }else {
            // carry_no is typed Object, so its text comes from toString(). Carrier "A" with number
            // "123" shows as "A:123"; a JSON number would arrive as a Double and print as "123.0".
            exchangeRecordViewHolder.tv_express.setText(listBean.carrier_name+":"+listBean.carry_no);
        }

        exchangeRecordViewHolder.tv_name.setText(listBean.goods_name);
        exchangeRecordViewHolder.tv_time.setText(listBean.create_date);
        // Converted to text because setText(int) would look the number up as a string resource id.
        exchangeRecordViewHolder.tv_point.setText(listBean.score+"");
        // A quantity of 2 shows as "x 2".
        exchangeRecordViewHolder.tv_number.setText("x "+listBean.out_cnt);

        // Maps the status code to a label: "c" is cancelled and "r" awaits shipping, both in red
        // (249,87,93). "f" is finished and "t" is shipped, both in green (32,158,112). Any other
        // code leaves tv_status unchanged.
        switch (listBean.status){

            case "c":
                exchangeRecordViewHolder.tv_status.setText("已取消");
                exchangeRecordViewHolder.tv_status.setTextColor(Color.rgb(249,87,93));
                break;
            case "r":
                exchangeRecordViewHolder.tv_status.setText("待发货");
                exchangeRecordViewHolder.tv_status.setTextColor(Color.rgb(249,87,93));
                break;
            case "f":
                exchangeRecordViewHolder.tv_status.setText("已完成");
                exchangeRecordViewHolder.tv_status.setTextColor(Color.rgb(32,158,112));
                break;
            case "t":
                exchangeRecordViewHolder.tv_status.setText("已发货");
                exchangeRecordViewHolder.tv_status.setTextColor(Color.rgb(32,158,112));
                break;

        }
        exchangeRecordViewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ScoreExchangeDetailActivity.class);
                // The detail screen gets the record id as text under the key "sc_id".
                intent.putExtra("sc_id",listBean.id+"");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null bean, obj and list, as in onBindViewHolder; an empty list gives 0
        // rows.
        return scoreExchangeRecordBean.obj.list.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Each holder looks up its
     * views once and they are reused for every bind.
     */
    private class ExchangeRecordViewHolder extends RecyclerView.ViewHolder{

        TextView tv_time;
        TextView tv_express;
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_number;
        TextView tv_point;
        RelativeLayout rl_content;
        TextView tv_status;
        ExchangeRecordViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_express = (TextView) itemView.findViewById(R.id.tv_express);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_point = (TextView) itemView.findViewById(R.id.tv_point);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }
}
