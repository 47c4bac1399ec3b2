/*
 * Runs the form for posting a board notice. It loads the user's columns in the background, then
 * lets the user fill in title, subtitle, author and content, pick a column from a right-side
 * drawer, and optionally pin the notice for a number of days. Everything is then sent in the query
 * string of one request. Network work runs on CcThreadPoolUtils threads, and UI updates are posted
 * back through runOnUiThread. The submit path reads the chosen column from makeBoardInfo using
 * TeachChooseAdapter.selected, so the column list and a pick must both exist first; content is
 * edited on a separate screen and comes back through onActivityResult.
 */
package com.melsatia.org.board;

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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.model.MakeBoardInfo;
import com.melsatia.org.util.widget.SwitchView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MakeBoardActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "MakeBoardActivity";
    /**
     * Request code for the content editor; the same number is also compared against the result
     * code in onActivityResult, where the editor returns 1 on confirm.
     */
    private static final int REQUEST_CODE_CONTENT = 1;
    TextView boardMakeBack;
    TextView tvNext;
    private EditText et_title;
    RelativeLayout rlTitle;
    ImageView ivSecTitle;
    EditText etSecTitle;
    RelativeLayout rlSecTitle;
    ImageView ivAuthor;
    EditText etAuthor;
    RelativeLayout rlAuthor;
    ImageView ivContent;
    private TextView tv_content;
    RelativeLayout rlContent;
    View viewFgContent;
    ImageView ivRightarrow;
    TextView tvRightarrow;
    RelativeLayout rlTeach;
    SwitchView tgbTop;
    RelativeLayout rlTop;
    ImageView ivTopDay;
    private TextView tvTopDay;
    RelativeLayout rlTopDay;
    ImageView ivIstop;
    DrawerLayout drawerLayout;
    ListView lv_choose_teach;
    private ImageView iv_area_choose;
    private TeachChooseAdapter teachChooseAdapter;
    /**
     * Column list parsed from the server; it stays null until the background load in initListView
     * succeeds, and the submit path indexes into it.
     */
    private MakeBoardInfo makeBoardInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_board);
        // initView must run first, because initListener and initListView both use the views it
        // looks up.
        initView();
        initListener();
        initListView();
    }

    private void initListView() {
        String kinder_domain = CommonUtil.userInfo.kinder_domain;
        String user_id = CommonUtil.userInfo.user_id;
        String branch_id = CommonUtil.branchId;
        // Built from the logged-in user's kinder domain, user id and branch id; these values are
        // concatenated into the query without URL encoding.
        final String url = GlobalGettersKt.get_kinder_http() + kinder_domain + "/api/pub/selectMySectorDefAjax?user_id=" + user_id + "&branch_id=" + branch_id;
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, which is why this runs on a pool thread rather than the
                // UI thread.
                final String json = NetWorkUtils.request(url, "");
                try {
                    // checkRequest decides whether the reply is usable and may throw
                    // JSONException, which leads to the failure toast; a false result leaves the
                    // drawer list empty with no message.
                    if (NetWorkUtils.checkRequest(json)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing and adapter setup happen on the UI thread because the
                                // ListView may only be touched there. The adapter receives the
                                // drawer, the area icon and the column label so a row tap can
                                // close the drawer and update those views directly.
                                makeBoardInfo = new Gson().fromJson(json, MakeBoardInfo.class);
                                teachChooseAdapter = new TeachChooseAdapter(MakeBoardActivity.this, makeBoardInfo, drawerLayout, iv_area_choose, tvRightarrow);
                                lv_choose_teach.setAdapter(teachChooseAdapter);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MakeBoardActivity.this, "栏目加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void initListener() {
        boardMakeBack.setOnClickListener(this);
        ivRightarrow.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvRightarrow.setOnClickListener(this);
        tv_content.setOnClickListener(this);

        // Each text watcher here swaps its row icon between an empty and a filled version based
        // only on whether the length is zero, so whitespace alone counts as filled.
        etSecTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    ivSecTitle.setImageResource(R.drawable.board_sectiticon);
                } else {
                    ivSecTitle.setImageResource(R.drawable.board_sectitfns);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etAuthor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    ivAuthor.setImageResource(R.drawable.board_authoricon);
                } else {
                    ivAuthor.setImageResource(R.drawable.board_authorfns);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    ivContent.setImageResource(R.drawable.board_addconticon);
                } else {
                    ivContent.setImageResource(R.drawable.board_addcontfns);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvTopDay.setOnClickListener(this);
        rlContent.setOnClickListener(this);
        tvTopDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    ivTopDay.setImageResource(R.drawable.board_zddaysicon);
                } else {
                    ivTopDay.setImageResource(R.drawable.board_authorfns);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // State 4 is treated as on throughout: toggleToOn moves the switch to 4 and the submit
        // path checks getState() == 4 to decide pinning, while toggleToOff moves it to 1.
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
        // The translucent status bar is applied only on API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.board_make_drawer);
        // The right drawer holds the column list; onClick opens it from the arrow or label, and
        // the adapter closes it after a pick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED, Gravity.RIGHT);
        ivIstop = (ImageView) findViewById(R.id.iv_istop);
        boardMakeBack = (TextView) findViewById(R.id.board_make_back);
        tvNext = (TextView) findViewById(R.id.tv_next);
        et_title = (EditText) findViewById(R.id.et_title);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ivSecTitle = (ImageView) findViewById(R.id.iv_sec_title);
        etSecTitle = (EditText) findViewById(R.id.et_sec_title);
        rlSecTitle = (RelativeLayout) findViewById(R.id.rl_sec_title);
        ivAuthor = (ImageView) findViewById(R.id.iv_author);
        etAuthor = (EditText) findViewById(R.id.et_author);
        rlAuthor = (RelativeLayout) findViewById(R.id.rl_author);
        ivContent = (ImageView) findViewById(R.id.iv_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        viewFgContent = findViewById(R.id.view_fg_content);
        ivRightarrow = (ImageView) findViewById(R.id.iv_rightarrow);
        tvRightarrow = (TextView) findViewById(R.id.tv_rightarrow);
        rlTeach = (RelativeLayout) findViewById(R.id.rl_teach);
        tgbTop = (SwitchView) findViewById(R.id.tgb_top);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ivTopDay = (ImageView) findViewById(R.id.iv_top_day);
        tvTopDay = (TextView) findViewById(R.id.tv_top_day);
        rlTopDay = (RelativeLayout) findViewById(R.id.rl_top_day);
        lv_choose_teach = (ListView) findViewById(R.id.lv_teach_choose);
        iv_area_choose = (ImageView) findViewById(R.id.iv_area_choose);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields, so each branch handles exactly one
        // registered view.
        if (view == boardMakeBack) {
            finish();
        } else if (view == ivRightarrow || view == tvRightarrow) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (view == tvNext) {//提交公告
            // Checks run in this order and stop at the first failure with a toast, before any
            // network work: trimmed title, trimmed content, a column label that is neither blank
            // nor the placeholder, and a day count when the switch is on.
            if (et_title.getText().toString().trim().equals("")) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (tv_content.getText().toString().trim().equals("")) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // A row tap in TeachChooseAdapter sets this label and the selected index together, so
            // a non-placeholder label is how this check infers that a column was chosen.
            if (tvRightarrow.getText().toString().trim().equals("") ||
                    tvRightarrow.getText().toString().trim().equals("请选择")){
                Toast.makeText(this, "所属栏目", Toast.LENGTH_SHORT).show();
                return;
            }
            if (tgbTop.getState() == 4 && tvTopDay.getText().toString().trim().equals("")) {
                Toast.makeText(this, "请设置置顶天数", Toast.LENGTH_SHORT).show();
                return;
            }

            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String urlAddress = CommonUtil.getUrl() + "/api/pub/addContentAjax";
                    // The pinned state decides both is_top ("Y" or "N") and whether the typed day
                    // count or "0" is sent.
                    boolean temp = tgbTop.getState() == 4;
                    int is_top = temp ? 1 : 0;
                    String creator_name = CommonUtil.userInfo.name;
                    // A blank author after trimming falls back to the user's name; otherwise the
                    // untrimmed text is sent, so "  Li " keeps its spaces.
                    String my_name = etAuthor.getText().toString().trim().equals("") ? CommonUtil.userInfo.name : etAuthor.getText().toString();
                    // The notice travels as one JSON object; top_days is forced to "0" when not
                    // pinned, so a leftover day count is ignored.
                    JsonObject contentObj =new JsonObject();
                    //标题
                    contentObj.addProperty("title",et_title.getText().toString());
                    //副标题
                    contentObj.addProperty("sub_title", etSecTitle.getText().toString());
                    //发布者姓名
                    contentObj.addProperty("creator_name", my_name);
                    //内容类型
                    contentObj.addProperty("content_type", "Ar");
                    //内容
                    contentObj.addProperty("content", tv_content.getText().toString());
                    //栏目ID
                    contentObj.addProperty("sector_id", "" + makeBoardInfo.msg.obj.get(TeachChooseAdapter.selected).id);
                    //状态
                    contentObj.addProperty("status", "Pu");
                    //是否置顶
                    contentObj.addProperty("is_top", is_top == 1 ? "Y" : "N");
                    //置顶天数
                    contentObj.addProperty("top_days", is_top == 1 ? tvTopDay.getText().toString() : "0");

                    String temp1 = contentObj.toString();
                    // Every value goes through encodeQueryValue because the JSON has braces,
                    // quotes and colons; for example {"title":"Hi"} becomes
                    // %7B%22title%22%3A%22Hi%22%7D. The column id is sent both inside the object
                    // and as its own parameter.
                    String url = urlAddress + "?contentObj=" + encodeQueryValue(temp1)
                            + "&sector_id=" + encodeQueryValue("" + makeBoardInfo.msg.obj.get(TeachChooseAdapter.selected).id)
                            + "&user_id=" + encodeQueryValue("" + CommonUtil.userInfo.user_id)
                            + "&branch_id=" + encodeQueryValue("" + CommonUtil.branchId);
                    Log.i(TAG, url);
                    String request = NetWorkUtils.request(url, "");
                    try {
                        // The reply nests JSON inside a string: "msg" is itself JSON text, so it
                        // is parsed a second time, e.g. {"msg":"{\"success\":\"true\"}"}. A
                        // malformed reply throws JSONException, which is printed and reported
                        // with a toast. The screen stays open.
                        JSONObject jsonObject = new JSONObject(request);
                        String msg = jsonObject.getString("msg");
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String success = jsonObject1.getString("success");
                        // Any success value other than "true" ends here quietly: no toast is shown
                        // and the screen stays open.
                        if (success.equals("true")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MakeBoardActivity.this, "发表公告成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // The keyboard is hidden via the decor view's window token before
                            // finishing, so it does not stay up over the previous screen.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MakeBoardActivity.this, "发表公告失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    Log.i(TAG, "request = " + request);
                }
            });

        } else if (view == tvTopDay) {
            // The dialog field accepts digits only; an empty entry clears the label, which then
            // blocks submission while the switch is on.
            final EditText et = new EditText(this);
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(this).setTitle("设置置顶天数").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String input = et.getText().toString();
                    if (input.equals("")) {
                        tvTopDay.setText("");
                    } else {
                        tvTopDay.setText(input);
                    }
                }
            }).setNegativeButton("取消", null).show();
        } else if (view == rlContent) {
            // The current content is passed so the editor opens pre-filled; the edited text
            // returns through onActivityResult.
            Intent intent = new Intent(this, MakeBoardContentActivity.class);
            intent.putExtra("content", tv_content.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_CONTENT);
        }
    }

    /**
     * URLEncoder with UTF-8 applies form encoding, so a space becomes "+" and "&" becomes %26; for
     * example "a b&c" gives "a+b%26c". UTF-8 support is guaranteed by the platform, so the checked
     * exception is rethrown unchecked.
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
        // The editor's confirm button returns result code 1, which equals REQUEST_CODE_CONTENT;
        // its back paths return 0, which leaves the current content unchanged.
        if (resultCode == REQUEST_CODE_CONTENT){
            String content = data.getStringExtra("content");
            tv_content.setText(content);
        }
    }
}
