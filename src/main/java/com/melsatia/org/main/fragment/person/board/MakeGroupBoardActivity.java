/*
 * Builds a form for posting an announcement to one sector, checks it, and sends it to the server
 * as a URL-encoded JSON query on a pool thread. onCreate reads the sector id from the launching
 * intent, binds the views, and then attaches listeners. Text watchers switch each field's icon
 * between an empty and a filled drawable, and the switch drives the pin icon. The body text comes
 * back from a separate editor screen through onActivityResult. A success reply shows a toast,
 * hides the keyboard and closes the screen; a failure reply or unparsable JSON only shows a toast.
 */
package com.melsatia.org.main.fragment.person.board;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.board.MakeBoardContentActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.model.MakeBoardInfo;
import com.melsatia.org.util.widget.SwitchView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MakeGroupBoardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used when logging both the full request URL and the raw response.
     */
    private static final String TAG = "MakeBoardActivity";
    TextView boardMakeBack;

    DrawerLayout drawerLayout;
    ListView lv_choose_teach;

    RelativeLayout rlTitle;
    RelativeLayout rlSecTitle;
    RelativeLayout rlAuthor;
    RelativeLayout rlContent;
    RelativeLayout rlTeach;
    RelativeLayout rlTop;
    RelativeLayout rlTopDay;

    ImageView ivSecTitle;
    EditText etSecTitle;
    ImageView ivAuthor;
    EditText etAuthor;

    ImageView ivContent;
    TextView tv_content;
    private EditText et_title;

    View viewFgContent;

    ImageView ivRightarrow;
    TextView tvRightarrow;
    private ImageView iv_area_choose;
    TextView tvNext;

    SwitchView tgbTop;
    ImageView ivIstop;

    ImageView ivTopDay;
    private TextView tvTopDay;

    private MakeBoardInfo makeBoardInfo;
    /**
     * Comes from the "_sector_id" extra and can be null if the extra is absent; it is then sent as
     * the text "null", because both the concatenation with "" and String.valueOf turn null into
     * that text.
     */
    private String sector_id;
    /**
     * Passed to startActivityForResult; onActivityResult compares the result code, not the request
     * code, with this same value 1.
     */
    private static final int REQUEST_CODE_CONTENT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_board);

        // The order matters: initListener dereferences fields that initView assigns, so calling it
        // first would throw a NullPointerException.
        this.initBundle();
        this.initView();
        this.initListener();
    }

    private void initBundle() {
        Intent intent = getIntent();
        sector_id = intent.getStringExtra("_sector_id");
    }

    private void initListener() {
        boardMakeBack.setOnClickListener(this);

        ivRightarrow.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvRightarrow.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        // Each watcher looks only at the current length. Typing the first character switches to
        // the filled icon, and deleting the last one switches back.
        etSecTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivSecTitle.setImageResource(R.drawable.board_sectiticon);
                } else {
                    ivSecTitle.setImageResource(R.drawable.board_sectitfns);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etAuthor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivAuthor.setImageResource(R.drawable.board_authoricon);
                } else {
                    ivAuthor.setImageResource(R.drawable.board_authorfns);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // tv_content is a plain TextView, so this watcher fires only on setText, which happens
        // when content returns from the editor in onActivityResult.
        tv_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivContent.setImageResource(R.drawable.board_addconticon);
                } else {
                    ivContent.setImageResource(R.drawable.board_addcontfns);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The day count is set only through the numeric dialog in onClick; its setText call fires
        // the watcher below.
        tvTopDay.setOnClickListener(this);
        rlContent.setOnClickListener(this);
        tvTopDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivTopDay.setImageResource(R.drawable.board_zddaysicon);
                } else {
                    ivTopDay.setImageResource(R.drawable.board_authorfns);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // toggleToOn commits state 4 and toggleToOff commits state 1. The submit path treats
        // getState() == 4 as pinned, so these numbers must stay in step with the checks in
        // onClick.
        tgbTop.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                tgbTop.toggleSwitch(4);
                ivIstop.setImageResource(R.drawable.board_placetopfns);
            }

            @Override
            public void toggleToOff() {
                tgbTop.toggleSwitch(1);
                ivIstop.setImageResource(R.drawable.board_placetopicon);
            }
        });
        // Every callback is empty, so opening or closing the drawer has no side effect here.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏透明
            WindowUtils.setTranslucentStatus(true, this);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.board_make_drawer);
        // LOCK_MODE_UNDEFINED on the right edge applies no lock of its own there, and onClick
        // opens this right-hand drawer for the scope choice.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED, Gravity.RIGHT);

        ivIstop = (ImageView) findViewById(R.id.iv_istop);                          //置顶
        boardMakeBack = (TextView) findViewById(R.id.board_make_back);              //返回
        tvNext = (TextView) findViewById(R.id.tv_next);

        /*标题*/
        et_title = (EditText) findViewById(R.id.et_title);                          //标题
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);                     //标题布局
        /*副标题*/
        ivSecTitle = (ImageView) findViewById(R.id.iv_sec_title);                   //副标题 图标
        etSecTitle = (EditText) findViewById(R.id.et_sec_title);                    //副标题编辑框
        rlSecTitle = (RelativeLayout) findViewById(R.id.rl_sec_title);              //副标题布局
        /*发布者*/
        ivAuthor = (ImageView) findViewById(R.id.iv_author);                        //发布者 图标
        etAuthor = (EditText) findViewById(R.id.et_author);                         //发布者编辑框
        rlAuthor = (RelativeLayout) findViewById(R.id.rl_author);                   //发布者布局
        /*内容*/
        ivContent = (ImageView) findViewById(R.id.iv_content);                      //内容 图标
        tv_content = (TextView) findViewById(R.id.tv_content);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);                 //内容布局
        viewFgContent = findViewById(R.id.view_fg_content);                         //内容 viewFg

        ivRightarrow = (ImageView) findViewById(R.id.iv_rightarrow);                //发布范围                 箭头
        tvRightarrow = (TextView) findViewById(R.id.tv_rightarrow);                 //发布范围                 名称

        rlTeach = (RelativeLayout) findViewById(R.id.rl_teach);
		// The teacher row is hidden on this screen even though its list view is still bound below.
		rlTeach.setVisibility(View.GONE);
        /*置顶*/
        tgbTop = (SwitchView) findViewById(R.id.tgb_top);                           //置顶状态
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);                         //置顶布局

        ivTopDay = (ImageView) findViewById(R.id.iv_top_day);                                 //置顶天数 图标
        tvTopDay = (TextView) findViewById(R.id.tv_top_day);                                  //置顶天数 文字
        rlTopDay = (RelativeLayout) findViewById(R.id.rl_top_day);                  //置顶天数 布局

        lv_choose_teach = (ListView) findViewById(R.id.lv_teach_choose);            //选择老师
        iv_area_choose = (ImageView) findViewById(R.id.iv_area_choose);             //选择发布范围

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields bound in initView, so each branch
        // handles exactly one widget, or two for the scope arrow and label.
        if (v == boardMakeBack) {          //返回
            finish();
        } else if (v == ivRightarrow || v == tvRightarrow) {   //发布范围 设置
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (v == tvNext) {               //发表公告
            // Checks run in order and stop at the first failure with a toast. A title of only
            // spaces trims to "" and is rejected.
            if (et_title.getText().toString().trim().equals("")) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (tv_content.getText().toString().trim().equals("")) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // A day count is required only while the switch is in the pinned state 4.
            if (tgbTop.getState() == 4 && tvTopDay.getText().toString().trim().equals("")) {
                Toast.makeText(this, "请设置置顶天数", Toast.LENGTH_SHORT).show();
                return;
            }
            // The request runs off the UI thread, and toasts are posted back with runOnUiThread.
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String load_url = CommonUtil.getUrl() + "/api/pub/addContentAjax";
                    // The pin state is read again here rather than taken from the check above.
                    boolean isTop = tgbTop.getState() == 4;

                    final String creatorName = CommonUtil.userInfo.name;
                    String authorName;
                    // A blank author falls back to the signed-in user's name; a non-blank author
                    // is sent untrimmed.
                    if (etAuthor.getText().toString().trim().equals("")) {
                       authorName = CommonUtil.userInfo.name;
                    } else {
                        authorName = etAuthor.getText().toString();
                    }

                    JsonObject bodyObj = new JsonObject();
                    bodyObj.addProperty("title", et_title.getText().toString());
                    bodyObj.addProperty("sub_title", etSecTitle.getText().toString());
                    bodyObj.addProperty("creator_name", authorName);
                    bodyObj.addProperty("content_type", "Ar");
                    bodyObj.addProperty("content", tv_content.getText().toString());
                    bodyObj.addProperty("sector_id", sector_id + "");
                    bodyObj.addProperty("status", "Pu");
                    bodyObj.addProperty("is_top", isTop ? "Y" : "N");
                    // When not pinned, "0" is sent even if the day field still holds text from
                    // earlier.
                    bodyObj.addProperty("top_days", isTop ? tvTopDay.getText().toString() : "0");

                    // The whole JSON body travels as one query parameter, so each value is encoded
                    // to keep quotes, braces and ampersands from breaking the URL. For example,
                    // {"title":"a b"} becomes %7B%22title%22%3A%22a+b%22%7D.
                    final String request_url = load_url + "?contentObj=" + encodeQueryValue(bodyObj.toString())
                            + "&sector_id=" + encodeQueryValue(String.valueOf(sector_id))
                            + "&user_id=" + encodeQueryValue(String.valueOf(CommonUtil.userInfo.user_id))
                            + "&branch_id=" + encodeQueryValue(String.valueOf(CommonUtil.branchId));
                    Log.i(TAG, request_url);
                    String json = NetWorkUtils.request(request_url,"");
                    try {
                        // The reply must be an object whose "msg" string itself parses as JSON
                        // with a "success" key. A missing key or non-JSON text throws
                        // JSONException and is handled as a failure.
                        JSONObject jsonObject = new JSONObject(json);
                        String msg = jsonObject.getString("msg");
                        JSONObject msgNews = new JSONObject(msg);
                        if (msgNews.getString("success").equals("true")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MakeGroupBoardActivity.this, "发表公告成功", Toast.LENGTH_SHORT).show();
                                }
                            });

                            /**
                             * 隐藏键盘
                             */
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden before finish so it does not stay over the
                            // previous screen.
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                            // The screen closes only on success; on failure the form stays filled
                            // so the user can try again.
                            finish();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MakeGroupBoardActivity.this, "发表公告失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MakeGroupBoardActivity.this, "发表公告失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    Log.i(TAG, "request = " + json);
                }
            });
        } else if (v == tvTopDay) {  //点击置顶天数
            // A number input type brings up a digit keyboard for the day count.
            final EditText et = new EditText(this);
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(this).setTitle("设置置顶天数").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener () {
                public void onClick(DialogInterface dialog, int which) {
                    //按下确定键后的事件
                    String input = et.getText().toString();
                    // Empty input clears the field, which fires its watcher and restores the
                    // empty-state icon.
                    if (input.equals("")) {
                        tvTopDay.setText("");
                    } else {
                        tvTopDay.setText(input);
                    }
                }
            }).setNegativeButton("取消", null).show();
        } else if (v == rlContent) {  //点击内容
            Intent intentContent = new Intent(this, MakeBoardContentActivity.class);
            // The current text is passed along so the editor can start from what was already
            // written.
            intentContent.putExtra("content", tv_content.getText().toString());
            startActivityForResult(intentContent, REQUEST_CODE_CONTENT);
        }
    }

    /**
     * Every caller passes a non-null String made by toString or String.valueOf. UTF-8 is a charset
     * every Java platform must support, so the checked exception is rethrown unchecked and callers
     * inside the Runnable need no catch.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned content is applied only when the editor finishes with result code 1; the
        // request code is not consulted.
        if (resultCode == REQUEST_CODE_CONTENT) {
            String board_make_content = data.getStringExtra("content");
            // Setting the text fires the content watcher, which switches the content icon to
            // match.
            tv_content.setText(board_make_content);
        }
    }
}
