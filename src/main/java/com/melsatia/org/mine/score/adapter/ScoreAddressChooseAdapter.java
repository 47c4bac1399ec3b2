/*
 * Fills a list of saved shipping addresses for picking one, and shows a bar on the row at the
 * static choosePosition. Drawing the marked row copies that row's receiver, phone,
 * area-plus-address text and id into the shared CommonUtil.userInfo, and tapping any row does the
 * same. A tap then finishes the hosting Activity, so the caller can read the choice from userInfo.
 */
package com.melsatia.org.mine.score.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.bean.ScoreAddressListBean;
import com.melsatia.org.util.CommonUtil;

public class ScoreAddressChooseAdapter extends BaseAdapter{

    private Activity context;
    private ScoreAddressListBean scoreAddressListBean;
    /**
     * Public and static, so the chosen index outlives this adapter and is shared by every
     * instance. It starts at 0, which marks the first row until a tap changes it, and the
     * constructor does not reset it.
     */
    public static int choosePosition = 0;

    public ScoreAddressChooseAdapter(Activity context, ScoreAddressListBean scoreAddressListBean){
        this.context = context;
        this.scoreAddressListBean = scoreAddressListBean;
    }

    @Override
    public int getCount () {
        // Only a null bean gives zero rows; otherwise the count is the size of obj.list.
        if(scoreAddressListBean == null) return 0;
        else return scoreAddressListBean.obj.list.size();
    }

    @Override
    public Object getItem (int position) {
        return null;
    }

    @Override
    public long getItemId (int position) {
        return 0;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        AddressChooseViewHolder viewHolder;
        final ScoreAddressListBean.ObjBean.ListBean listBean = scoreAddressListBean.obj.list.get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_address_choose, parent, false);
            viewHolder = new AddressChooseViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AddressChooseViewHolder)convertView.getTag();
        }
        viewHolder.tv_address.setText(listBean.recv_area + listBean.recv_addr);
        viewHolder.tv_consignee.setText(listBean.receiver);
        viewHolder.tv_phone.setText(listBean.recv_tel);

        // Drawing the marked row is enough to store it as the default in userInfo, so simply
        // showing the list selects row 0 when nothing was tapped before. The id is turned into
        // text by appending an empty string.
        if(choosePosition == position){
            viewHolder.iv_greenbar.setVisibility(View.VISIBLE);
            CommonUtil.userInfo.default_receiver = listBean.receiver;
            CommonUtil.userInfo.default_phone = listBean.recv_tel;
            CommonUtil.userInfo.default_address = listBean.recv_area + listBean.recv_addr;
            CommonUtil.userInfo.default_address_id = listBean.id+"";
        }else{
            viewHolder.iv_greenbar.setVisibility(View.INVISIBLE);
        }

        //点击默认地址事件监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The index is saved before the refresh so the redraw moves the bar, and finish()
                // closes the screen right after userInfo is written.
                choosePosition = position;
                notifyDataSetChanged();
                CommonUtil.userInfo.default_receiver = listBean.receiver;
                CommonUtil.userInfo.default_phone = listBean.recv_tel;
                CommonUtil.userInfo.default_address = listBean.recv_area + listBean.recv_addr;
                CommonUtil.userInfo.default_address_id = listBean.id+"";
                context.finish();
            }
        });


        return convertView;
    }

    private class AddressChooseViewHolder {
        ImageView iv_greenbar;
        TextView tv_consignee;
        TextView tv_address;
        TextView tv_phone;

        AddressChooseViewHolder(View view){
            iv_greenbar = (ImageView)view.findViewById(R.id.iv_greenbar);
            tv_consignee = (TextView)view.findViewById(R.id.tv_consignee);
            tv_address = (TextView)view.findViewById(R.id.tv_address);
            tv_phone = (TextView)view.findViewById(R.id.tv_phone);
        }
    }
}
