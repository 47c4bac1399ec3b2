/*
 * Lists the user's shipping addresses so one can be chosen, and marks the row that matches the
 * stored default receiver. The list is fetched again on every onResume, which is how changes made
 * in the screens opened from here show up on return; onActivityResult does not read their results.
 * Each row has a swipe menu. Its first button opens ScoreAddAddressActivity on that address. Its
 * second, after a confirm dialog, sends a delete to the addRecvAddr endpoint and then removes the
 * row locally, shifting the chosen position and clearing the stored default if that address was
 * deleted.
 */
package com.melsatia.org.mine.score;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.adapter.ScoreAddressChooseAdapter;
import com.melsatia.org.mine.score.bean.ScoreAddressListBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.dialog.MessageDialog;
import com.melsatia.org.util.widget.swipemenulistview.SwipeMenu;
import com.melsatia.org.util.widget.swipemenulistview.SwipeMenuCreator;
import com.melsatia.org.util.widget.swipemenulistview.SwipeMenuItem;
import com.melsatia.org.util.widget.swipemenulistview.SwipeMenuListView;

import org.json.JSONObject;

public class ScoreAddressChooseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG="ScoreAddressChooseActivity";
    private LinearLayout ll_back;
    private TextView tv_manage;//管理
    private Button btn_add_address;
    private SwipeMenuListView swipeMenuListView;
    private ScoreAddressChooseAdapter scoreAddressChooseAdapter;
    /**
     * The two request codes only tell the launches apart; nothing here reads them back.
     */
    private static final int REQUEST_MANAGE_ADDRESS = 1;
    private static final int REQUEST_ADD_ADDRESS = 2;
    private MessageDialog messageDialog;
    private ScoreAddressListBean scoreAddressListBean;

    /**
     * These never change, so every load asks for page 1 with page size 10.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_score_address_choose);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this call makes the first load as well as every
        // reload.
        initList();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.lv_address_choose);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        btn_add_address = (Button)findViewById(R.id.btn_add_address);
    }

    private void initAdapter() {
        // The adapter is built again from the newly loaded bean on each load, and the swipe menu
        // is attached again after it.
        scoreAddressChooseAdapter = new ScoreAddressChooseAdapter(this,scoreAddressListBean);

        //找到与默认收货信息一致的选项并记为选中
        if(CommonUtil.userInfo.default_receiver!=null){
            // A row matches when receiver and phone are equal and recv_area followed directly by
            // recv_addr equals the stored default_address. If several rows match the last one
            // wins; if none does, this loop does not set choosePosition.
            for(int i = 0;i<scoreAddressListBean.obj.list.size();i++){
                if(CommonUtil.userInfo.default_receiver.equals(scoreAddressListBean.obj.list.get(i).receiver) && CommonUtil.userInfo.default_phone.equals(scoreAddressListBean.obj.list.get(i).recv_tel) && CommonUtil.userInfo.default_address.equals(scoreAddressListBean.obj.list.get(i).recv_area + scoreAddressListBean.obj.list.get(i).recv_addr)){
                    scoreAddressChooseAdapter.choosePosition = i;
                }
            }
        }

        swipeMenuListView.setAdapter(scoreAddressChooseAdapter);
        initSwipeMenu();
    }

    /*
     *@method 侧滑栏的按钮
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Edit is added first and delete second, which is why index 0 means edit and index
                // 1 means delete in the click listener below.
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());

                editItem.setBackground(new ColorDrawable(Color.rgb(
                        0xC9, 0xC9, 0xCE)));
                editItem.setWidth((int)getResources().getDimension(R.dimen.px126));

                editItem.setTitle("编辑");

                editItem.setTitleSize((int)getResources().getDimension(R.dimen.px10));

                editItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(editItem);


                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                deleteItem.setBackground(new ColorDrawable(Color.rgb(
                        0xEC, 0x60, 0x36)));

                deleteItem.setTitle("删除");

                deleteItem.setTitleSize((int)getResources().getDimension(R.dimen.px10));

                deleteItem.setTitleColor(Color.WHITE);

                deleteItem.setWidth((int)getResources().getDimension(R.dimen.px126));
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        swipeMenuListView.setMenuCreator(creator);

        // listener item click event
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // 编辑点击事件
                        Intent intent1 = new Intent(ScoreAddressChooseActivity.this,ScoreAddAddressActivity.class);
                        // The row bean goes in as the addressbean extra; ScoreAddAddressActivity
                        // prefills from it and sends its id, so the save updates this record.
                        intent1.putExtra("addressbean",scoreAddressListBean.obj.list.get(position));
                        startActivityForResult(intent1,REQUEST_MANAGE_ADDRESS);
                        break;
                    case 1: //删除
                        // getIns receives the previous dialog, and the one it returns is kept for
                        // the next call.
                        messageDialog = MessageDialog.getIns(ScoreAddressChooseActivity.this, messageDialog)
                                .setDialogTitle("是否确定删除此地址?")
                                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                                    @Override
                                    public void onClickLeft(View v) {
                                        // The bean itself is captured, and the UI step looks it up
                                        // again with indexOf instead of reusing position.
                                        final ScoreAddressListBean.ObjBean.ListBean listBean =scoreAddressListBean.obj.list.get(position);
                                        CcThreadPoolUtils.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                String url = NetWorkUtils.req_url+"api/goods/addRecvAddr";
                                                // The delete sends the row's own stored fields with
                                                // status "d" and is_default 0.
                                                JsonObject jsonObject = new JsonObject();
                                                jsonObject.addProperty("id",listBean.id);
                                                jsonObject.addProperty("user_id", CommonUtil.userInfo.un_id);
                                                jsonObject.addProperty("receiver",listBean.receiver);
                                                jsonObject.addProperty("area_code",listBean.area_code);
                                                jsonObject.addProperty("recv_addr",listBean.recv_addr);
                                                jsonObject.addProperty("zip_code",listBean.zip_code);
                                                jsonObject.addProperty("recv_tel",listBean.recv_tel);
                                                jsonObject.addProperty("status","d");
                                                jsonObject.addProperty("is_default",0);
                                                String s1 = url + "?raObj=" + Uri.encode(jsonObject.toString());
                                                try {
                                                    // A failed request answers "network_over", on
                                                    // which checkRequest throws.
                                                    NetWorkUtils.checkRequest(NetWorkUtils.request(s1, ""));
                                                    // The local row is removed only if the request
                                                    // returns without an exception. The removal and
                                                    // the refresh are both posted to the UI thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Example: if the chosen row is 3, deleting row 1
                                                            // moves it to 2, deleting row 3 sets it to -1 and
                                                            // deleting row 5 leaves it at 3. An index of -1
                                                            // means the bean is no longer in the list, and only
                                                            // the refresh happens.
                                                            int index = scoreAddressListBean.obj.list.indexOf(listBean);
                                                            if (index >= 0) {
                                                                scoreAddressListBean.obj.list.remove(index);
                                                                if (index < ScoreAddressChooseAdapter.choosePosition) ScoreAddressChooseAdapter.choosePosition--;
                                                                else if (index == ScoreAddressChooseAdapter.choosePosition) ScoreAddressChooseAdapter.choosePosition = -1;
                                                                // id is turned into a string to compare with
                                                                // default_address_id. On a match all four stored
                                                                // default fields become null, so initAdapter skips
                                                                // its default match on the next load.
                                                                if ((listBean.id + "").equals(CommonUtil.userInfo.default_address_id))
                                                                    CommonUtil.userInfo.default_receiver = CommonUtil.userInfo.default_phone = CommonUtil.userInfo.default_address = CommonUtil.userInfo.default_address_id = null;
                                                            }
                                                            scoreAddressChooseAdapter.notifyDataSetChanged();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(ScoreAddressChooseActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onClickRight(View v) {

                                    }
                                });
                        break;

                }
                // false : 关闭menu，删除动画效果生效
                // true : 打开menu，删除动画效果不生效
                return false;
            }

        });
    }

    private void initListener() {
        tv_manage.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        btn_add_address.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v == tv_manage){
            Intent intent = new Intent(ScoreAddressChooseActivity.this,ScoreAddressManageActivity.class);
            startActivityForResult(intent,REQUEST_MANAGE_ADDRESS);
        }else if(v == ll_back){
            finish();
        } else if(v == btn_add_address){
            Intent intent = new Intent(ScoreAddressChooseActivity.this,ScoreAddAddressActivity.class);
            startActivityForResult(intent,REQUEST_ADD_ADDRESS);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initList() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // userId is the logged-in user's un_id. The request and the parsing run on a
                    // pool thread, and only the adapter rebuild is posted to the UI thread.
                    String msg = NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/selectRecvAddrList?userId=" + CommonUtil.userInfo.un_id + "&pageNo=" + pageNo + "&pageSize=" + pageSize, "");
                    // The response's msg field holds a JSON string that Gson parses a second time
                    // into the list bean. A failure in either step ends in the load-failed toast,
                    // and the previous adapter stays in place.
                    scoreAddressListBean = new Gson().fromJson(new JSONObject(msg).getString("msg"), ScoreAddressListBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initAdapter();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ScoreAddressChooseActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
