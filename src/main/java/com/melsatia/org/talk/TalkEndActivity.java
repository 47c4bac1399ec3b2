/*
 * Shows the summary of a discussion. onCreate reads the dis_id extra, binds the views and the back
 * button, then calls end_talk_info, which fetches the summary on a pool thread and stores title,
 * author and content in fields. The worker then posts message 0 or 1 to the main-thread Handler,
 * which either fills the views or shows a failure toast. initView must run before any message is
 * handled, since handleMessage writes to the views it looks up.
 */
package com.melsatia.org.talk;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;

import org.json.JSONObject;

public class TalkEndActivity extends BaseActivity implements View.OnClickListener{

    private TextView talk_title;
    private TextView talk_author;
    private TextView talk_content;
    /**
     * Null when the dis_id extra is missing; the request URL then ends in discId=null.
     */
    private String disId;
    private ImageView talk_back;
    /**
     * Written by the worker before it sends message 0, and read in handleMessage only after that
     * message arrives.
     */
    private String title,author,content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_end);

        initBundle();
        initView();
        setViewClick();

        // Called last, so disId is set and the views exist before any result can arrive.
        end_talk_info();
    }

    private void initBundle() {
        //接收传递过来的值
        disId = getIntent().getStringExtra("dis_id");
    }

    private void initView(){
        talk_back = (ImageView)findViewById(R.id.talk_back);
        talk_title = findViewById(R.id.talk_title);
        talk_author = findViewById(R.id.talk_author);
        talk_content = (TextView)findViewById(R.id.talk_content);
    }

    //设置事件监听器
    private void setViewClick() {
        talk_back.setOnClickListener(this);
    }

    //事件的监听
    @Override
    public void onClick(View v) {
        //获取view的id
        int vId = v.getId();
        //通过if...else 区分 不同的view事件
        if (vId == R.id.talk_back) {
            finish();
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views; the worker thread only fills title, author and content, then sends message 0,
     * or message 1 when loading fails.
     */
    private Handler updateInfo = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            if (arg0.what == 1) {
                Toast.makeText(TalkEndActivity.this, "加载总结失败", Toast.LENGTH_SHORT).show();
                return true;
            }
            talk_title.setText(title);
            talk_author.setText(author);

            if(content==null||"".equals(content)){
                talk_content.setText("暂无总结内容");
            }else{
                //判断操作系统版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The two-argument Html.fromHtml exists only from API 24 (Android 7.0), so
                    // older devices use the one-argument form; both turn the HTML in content into
                    // styled text.
                    talk_content.setText(Html.fromHtml(content,
                            Html.FROM_HTML_MODE_LEGACY));
                }else{
                    talk_content.setText(Html.fromHtml(content));
                }

            }

            // Returning false after message 0 lets the Handler fall through to its own
            // handleMessage, which a plain Handler leaves empty; message 1 returns true and stops
            // there.
            return false;
        }
    });

    /**
     * 结束话题的信息
     */
    private void end_talk_info() {

                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // disId is appended without URL encoding, so it must already be URL-safe.
                        String url = CommonUtil.getUrl() +
                                "/api/discuss/selectDiscSum?discId=" + disId ;
                        // Any failure, whether network or a missing JSON key, is logged and
                        // reported to the user with message 1; the views keep their layout contents.
                        try {
                            String result = NetWorkUtils.request(url, "");
                            JSONObject loginResult = new JSONObject(result);
                            // Walks msg, then obj, then contentInfo; the keys read below are
                            // title, author_name and content.
                            JSONObject msg = loginResult.getJSONObject("msg");
                            JSONObject obj = msg.getJSONObject("obj");
                            JSONObject contentInfo = obj.getJSONObject("contentInfo");

                            // If title and author are set but reading content throws, the partial
                            // values stay in the fields while message 1 is sent, so the views are
                            // not updated with them.
                            title = contentInfo.getString("title");
                            author = contentInfo.getString("author_name");
                            content = contentInfo.getString("content");

                            updateInfo.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            updateInfo.sendEmptyMessage(1);
                        }
                    }
                });



    }

}
