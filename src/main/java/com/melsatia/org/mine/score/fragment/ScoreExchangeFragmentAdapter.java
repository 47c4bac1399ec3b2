/*
 * Binds the goods rows of a ScoreExchangeFragmentBean to item_score_exchange views, each showing
 * the goods name, its first picture loaded with Glide, and its score. Tapping a row opens
 * ScoreGoodDetailActivity, and tapping the exchange button opens ScoreConfirmOrderActivity; values
 * reach both as string extras. ScoreExchangeFragment passes the first bean through the
 * constructor. For later beans it calls setData and then notifyDataSetChanged.
 */
package com.melsatia.org.mine.score.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.ScoreConfirmOrderActivity;
import com.melsatia.org.mine.score.ScoreGoodDetailActivity;
import com.melsatia.org.mine.score.bean.ScoreExchangeFragmentBean;
import com.melsatia.org.util.GlideOptions;

public class ScoreExchangeFragmentAdapter extends RecyclerView.Adapter{
    private Context context;
    private ScoreExchangeFragmentBean scoreExchangeFragmentBean;
    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(ScoreExchangeFragmentBean scoreExchangeFragmentBean) {
        this.scoreExchangeFragmentBean=scoreExchangeFragmentBean;
    }
    public ScoreExchangeFragmentAdapter(Context context, ScoreExchangeFragmentBean scoreExchangeFragmentBean) {
        this.context=context;
        this.scoreExchangeFragmentBean=scoreExchangeFragmentBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_score_exchange,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, which is 0 unless obj and list
        // exist. So this guard covers only a null list or a null row; such a row returns with the
        // holder left as it was.
        if (scoreExchangeFragmentBean.obj.list==null||scoreExchangeFragmentBean.obj.list.get(position)==null){
            return;
        }
        ScoreExchangeFragmentBean.ObjBean.ListBean listBean = scoreExchangeFragmentBean.obj.list.get(position);
        GoodsViewHolder goodsViewHolder= (GoodsViewHolder) holder;
        // The detail screen gets the goods id as text, for example id 42 becomes "42".
        goodsViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ScoreGoodDetailActivity.class);
                intent.putExtra("goods_id",listBean.id+"");
                context.startActivity(intent);
            }
        });
        goodsViewHolder.tv_name.setText(listBean.goods_name);
        Glide.with(context).load(listBean.first_pic).apply(GlideOptions._options).into(goodsViewHolder.iv_pic);
        // Appending "" turns the int into text; setText(int) would treat the number as a string
        // resource id.
        goodsViewHolder.tv_point.setText(listBean.score+"");
        // The confirm screen always starts with a quantity of "1". Score, id, name and picture
        // come from this row.
        goodsViewHolder.btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ScoreConfirmOrderActivity.class);
                intent.putExtra("goods_number","1");
                intent.putExtra("score",listBean.score+"");
                intent.putExtra("id",listBean.id+"");
                intent.putExtra("goods_name",listBean.goods_name);
                intent.putExtra("goods_image",listBean.first_pic);

                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null bean, a null obj, a null list or an empty list, so nothing is bound
        // until a load succeeds.
        if (scoreExchangeFragmentBean==null||scoreExchangeFragmentBean.obj==null||scoreExchangeFragmentBean.obj.list==null||scoreExchangeFragmentBean.obj.list.size()==0){
            return 0;
        }
        return scoreExchangeFragmentBean.obj.list.size();
    }
    /**
     * Static, so holders keep no reference to the adapter; the views are looked up once per holder
     * and reused across binds.
     */
    private static class GoodsViewHolder extends RecyclerView.ViewHolder{

        private final TextView btn_exchange;
        TextView tv_name;
        RelativeLayout rl;
        TextView tv_point;
        ImageView iv_pic;
        private GoodsViewHolder(View itemView) {
            super(itemView);
            btn_exchange = (TextView) itemView.findViewById(R.id.btn_exchange);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tv_point = (TextView) itemView.findViewById(R.id.tv_point);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
