/*
 * Shows saved shipping addresses for management, with one row marked as default, and lets the user
 * set a default, edit or delete an address. Setting a default moves the static choosePosition at
 * once, then sends the full address to the addRecvAddr endpoint on a CcThreadPoolUtils thread. If
 * that call throws or checkRequest rejects it, restoreDefault rolls the marker back. Deleting
 * sends the same request with status "d" and, only after the check passes, removes the row and
 * refreshes through a Handler on the UI thread. Any row drawn as default also writes its data into
 * the shared CommonUtil.userInfo.
 */
package com.melsatia.org.mine.score.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.ScoreAddAddressActivity;
import com.melsatia.org.mine.score.bean.ScoreAddressListBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;

public class ScoreAddressManageAdapter extends BaseAdapter{

    private final static String TAG = "ScoreAddressManageAdapter";
    private static final int REQUEST_ADD_ADDRESS = 0x0002;//收货地址添加
    /**
     * Message code that the per-row Handler in getView answers with notifyDataSetChanged; the
     * delete path sends it after a successful request.
     */
    private static final int NOTIFY_DATASET_CHANGED = 0x0003;//列表刷新

    private Activity context;
    private ScoreAddressListBean scoreAddressListBean;
    /**
     * Static and shared across instances; -1 means no row is marked. The constructor resets it and
     * then sets it when an entry has is_default == 1.
     */
    private static int choosePosition = -1;

    /**
     * Resets the shared marker, then takes the index of the entry with is_default == 1. If several
     * are flagged the last one wins: flags 1, 0, 1 give choosePosition 2, and no flag leaves -1.
     * The bean and its obj.list must not be null here, unlike in getCount.
     */
    public ScoreAddressManageAdapter(Activity context, ScoreAddressListBean scoreAddressListBean){
        this.context = context;
        this.scoreAddressListBean = scoreAddressListBean;
        choosePosition = -1;
        for (int i = 0; i < scoreAddressListBean.obj.list.size(); i++) {
            if(scoreAddressListBean.obj.list.get(i).is_default == 1){
                choosePosition = i;
            }
        }
    }

    /**
     * Only swaps the data: the caller must call notifyDataSetChanged, and choosePosition keeps its
     * old index, which now points into the new list.
     */
    public void setData(ScoreAddressListBean scoreAddressListBean){
        this.scoreAddressListBean = scoreAddressListBean;
    }

    @Override
    public int getCount () {
        // Each link of the chain is checked, so a missing bean, obj or list shows an empty list
        // rather than failing.
        if(scoreAddressListBean == null || scoreAddressListBean.obj == null || scoreAddressListBean.obj.list == null) return 0;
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
        // A new Handler is built on each bind, tied to the looper of the thread calling getView,
        // which for an adapter is the UI thread. The delete worker uses it to run the list change
        // and the refresh there.
        Handler handler = new Handler(){
            @Override
            public void handleMessage (Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case NOTIFY_DATASET_CHANGED:
                        notifyDataSetChanged();
                        break;
                    default:
                        break;

                }
            }
        };
        // Final so the listeners below can capture this exact entry; the delete path later looks
        // for this reference in the list.
        final ScoreAddressListBean.ObjBean.ListBean listBean = scoreAddressListBean.obj.list.get(position);
        AddressManageViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_address_manage, parent, false);
            viewHolder = new AddressManageViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AddressManageViewHolder)convertView.getTag();
        }
        viewHolder.tv_address.setText(listBean.recv_area + listBean.recv_addr);
        viewHolder.tv_consignee.setText(listBean.receiver);
        viewHolder.tv_phone.setText(listBean.recv_tel);

        // Drawing the default row also updates userInfo, in the same form as the chooser.
        if(choosePosition == position){
            viewHolder.iv_greenpoint.setImageResource(R.drawable.score_mrmarkfocus);
            viewHolder.tv_is_default_address.setText("默认地址");
            viewHolder.tv_is_default_address.setTextColor(Color.rgb(32,141,158));
            CommonUtil.userInfo.default_receiver = listBean.receiver;
            CommonUtil.userInfo.default_phone = listBean.recv_tel;
            CommonUtil.userInfo.default_address = listBean.recv_area + listBean.recv_addr;
            CommonUtil.userInfo.default_address_id = listBean.id+"";
        }else{
            viewHolder.iv_greenpoint.setImageResource(R.drawable.score_mrmark);
            viewHolder.tv_is_default_address.setText("选为默认");
            viewHolder.tv_is_default_address.setTextColor(Color.rgb(100,100,100));
        }

        //点击绿点事件监听
        viewHolder.iv_greenpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The highlight moves at once. The request runs on a pool thread; if it fails or the
                // server refuses it, the previous default is restored.
                final int previous = choosePosition;
                choosePosition = position;
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run () {
                        // All three actions hit the same addRecvAddr endpoint with every address
                        // field; only is_default and, for deletion, status differ. user_id comes
                        // from the shared userInfo.
                        String url = NetWorkUtils.req_url + "api/goods/addRecvAddr";
                        JsonObject param = new JsonObject();
                        param.addProperty("id", listBean.id);
                        param.addProperty("user_id",CommonUtil.userInfo.un_id);
                        param.addProperty("receiver",listBean.receiver);
                        param.addProperty("area_code",listBean.area_code);
                        param.addProperty("recv_addr",listBean.recv_addr);
                        param.addProperty("zip_code",listBean.zip_code);
                        param.addProperty("recv_tel",listBean.recv_tel);
                        // Sent as the string "1" here, while the text listener below sends the
                        // number 1; Gson writes them as "1" and 1 in the JSON.
                        param.addProperty("is_default","1");

                        // The JSON text is percent-encoded into the URL, and the request body is
                        // empty.
                        url += "?raObj=" + Uri.encode(param.toString());


                        try {
                            // The second argument is an empty body. A false result from
                            // checkRequest and any exception both lead to the same rollback.
                            String res = NetWorkUtils.request(url, "");
                            Log.i(TAG, res);
                            if (!NetWorkUtils.checkRequest(res)) restoreDefault(position, previous);
                        } catch (Exception e) {
                            e.printStackTrace();
                            restoreDefault(position, previous);
                        }

                    }
                });

                // Runs on the UI thread before the worker has sent anything, so the new row is
                // drawn as default, and written into userInfo, before the server answers.
                notifyDataSetChanged();
            }
        });

        //选为默认事件监听
        viewHolder.tv_is_default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Same flow as the dot listener: remember the old index, move the marker, send the
                // request off the UI thread and refresh at once, rolling back on failure.
                final int previous = choosePosition;
                choosePosition = position;
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run () {
                        String url = NetWorkUtils.req_url + "api/goods/addRecvAddr";
                        JsonObject param = new JsonObject();
                        param.addProperty("id", listBean.id);
                        param.addProperty("user_id",CommonUtil.userInfo.un_id);
                        param.addProperty("receiver",listBean.receiver);
                        param.addProperty("area_code",listBean.area_code);
                        param.addProperty("recv_addr", listBean.recv_addr);
                        param.addProperty("zip_code",listBean.zip_code);
                        param.addProperty("recv_tel",listBean.recv_tel);
                        param.addProperty("is_default",1);
                        url += "?raObj=" + Uri.encode(param.toString());
                        // Logs the whole encoded URL, including receiver, phone and address.
                        Log.i(TAG, url);
                        try {
                            String res = NetWorkUtils.request(url, "");
                            Log.i(TAG, res);
                            if (!NetWorkUtils.checkRequest(res)) restoreDefault(position, previous);
                        } catch (Exception e) {
                            e.printStackTrace();
                            restoreDefault(position, previous);
                        }
                    }
                });
                notifyDataSetChanged();
            }
        });

        //编辑事件监听
        viewHolder.ll_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Opens the editor with this entry as the "addressbean" extra, which requires
                // ListBean to be Serializable or Parcelable.
                Intent intent = new Intent(context, ScoreAddAddressActivity.class);
                intent.putExtra("addressbean",listBean);
                context.startActivity(intent);
            }
        });

        //删除事件监听
        viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Unlike setting a default, nothing changes on screen until the request passes;
                // the row stays until the handler runs the removal below.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run () {
                        String url = NetWorkUtils.req_url + "api/goods/addRecvAddr";
                        JsonObject param = new JsonObject();
                        param.addProperty("id", listBean.id);
                        param.addProperty("user_id",CommonUtil.userInfo.un_id);
                        param.addProperty("receiver",listBean.receiver);
                        param.addProperty("area_code",listBean.area_code);
                        param.addProperty("recv_addr",listBean.recv_addr);
                        param.addProperty("zip_code",listBean.zip_code);
                        param.addProperty("recv_tel",listBean.recv_tel);
                        // Status "d" together with is_default 0 is what turns this shared request
                        // into a deletion.
                        param.addProperty("status","d");
                        param.addProperty("is_default",0);
                        url += "?raObj=" + Uri.encode(param.toString());
                        Log.i(TAG, url);
                        try {
                            String res = NetWorkUtils.request(url, "");
                            Log.i(TAG, res);
                            // A failed request answers "network_over", on which checkRequest
                            // throws. The row is removed by identity on the UI thread through the
                            // handler, and the refresh follows the same way.
                            NetWorkUtils.checkRequest(res);
                            handler.post(new Runnable() {
                                @Override
                                public void run () {
                                    int index = scoreAddressListBean.obj.list.indexOf(listBean);
                                    // A negative index means the entry is already gone, for
                                    // example after a second tap on delete, so nothing is removed
                                    // twice.
                                    if(index >= 0){
                                        scoreAddressListBean.obj.list.remove(index);
                                        // Keeps the marker on the same entry after the shift. With
                                        // choosePosition 3, removing index 1 gives 2, removing 3
                                        // clears it to -1, and removing 4 leaves 3.
                                        if(index < choosePosition) choosePosition--;
                                        else if(index == choosePosition) choosePosition = -1;
                                        // Clears the shared default fields only when the deleted
                                        // id matches the stored default id, compared as text.
                                        if ((listBean.id + "").equals(CommonUtil.userInfo.default_address_id))
                                            CommonUtil.userInfo.default_receiver = CommonUtil.userInfo.default_phone = CommonUtil.userInfo.default_address = CommonUtil.userInfo.default_address_id = null;
                                    }
                                }
                            });
                            // Sent after the post on the same handler, so the queue runs the
                            // removal first and the refresh after it.
                            Message msg = new Message();
                            msg.what = NOTIFY_DATASET_CHANGED;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The toast must be shown on the UI thread, so it is posted rather
                            // than made on the worker.
                            handler.post(new Runnable() {
                                @Override
                                public void run () {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });

            }
        });

        return convertView;
    }

    /**
     * Rolls back on the UI thread only if the marker still sits on the failed row. If the user
     * tapped row 2 and then row 4, a failure for row 2 leaves 4 in place.
     */
    private void restoreDefault(final int position, final int previous){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                if(choosePosition == position){
                    choosePosition = previous;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Caches the row's views once per inflated layout so recycled rows skip findViewById.
     */
    private class AddressManageViewHolder {
        ImageView iv_greenpoint;
        TextView tv_is_default_address;
        TextView tv_address;
        TextView tv_phone;
        TextView tv_consignee;
        LinearLayout ll_delete;
        LinearLayout ll_write;
        AddressManageViewHolder(View view){
            iv_greenpoint = (ImageView)view.findViewById(R.id.iv_greenpoint);
            tv_is_default_address = (TextView)view.findViewById(R.id.tv_is_default_address);
            tv_address = (TextView)view.findViewById(R.id.tv_address);
            tv_phone = (TextView)view.findViewById(R.id.tv_phone);
            tv_consignee = (TextView)view.findViewById(R.id.tv_consignee);
            ll_delete = (LinearLayout)view.findViewById(R.id.ll_delete);
            ll_write = (LinearLayout)view.findViewById(R.id.ll_write);
        }
    }
}
