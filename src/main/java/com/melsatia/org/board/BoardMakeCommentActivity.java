/*
 * Lets the user write a comment on one board item and post it. The item's title, context_id and
 * context_type arrive as Intent extras. A text watcher enables the publish button only while the
 * input is non-empty. A tap on publish sends the comment with the current user's id through
 * CcThreadPoolUtils. After publishing, the screen closes only when the server's reply passes
 * NetWorkUtils.checkRequest.
 */
package com.melsatia.org.board;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;

import org.json.JSONException;

public class BoardMakeCommentActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BoardMakeCommentActivity";
    private TextView tv_title;
    private TextView tv_publish;
    private ImageView iv_back;
    private EditText et_comment;
    private String title;
    private String context_id;
    private String context_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_write_comment);
        initBundle();
        initView();
        initListener();
    }

    private void initBundle() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        context_id = intent.getStringExtra("context_id");
        context_type = intent.getStringExtra("context_type");
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        et_comment = findViewById(R.id.et_comment);
        tv_publish = findViewById(R.id.tv_publish);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title.setText(title);
    }

    private void initListener() {
        // Until the first edit, the publish button keeps the state given by the layout; after
        // that, each change recomputes it from the whole text.
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables the button and gives it the faded colors and background; any
                // character, including a space, enables it.
                if (et_comment.getText().toString().equals("")) {
                    tv_publish.setTextColor(Color.rgb(158, 211, 193));
                    tv_publish.setBackground(getResources().getDrawable(R.drawable.shape_btn_publish_comment_unenable));
                    tv_publish.setEnabled(false);
                } else {
                    tv_publish.setTextColor(Color.rgb(9, 55, 38));
                    tv_publish.setBackground(getResources().getDrawable(R.drawable.select_btn_publicsh_comment_enable));
                    tv_publish.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_publish.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_publish) {
            JsonObject commentObj = new JsonObject();
            // The comment fields are built as a JSON object, then URL-encoded into a single
            // commentObj query parameter so braces, quotes and non-ASCII text survive in the URL.
            // user_id is read from CommonUtil.userInfo, which must be set before publishing.
            commentObj.addProperty("context_id", context_id);
            commentObj.addProperty("context_type", context_type);
            commentObj.addProperty("content", et_comment.getText().toString());
            final String url = CommonUtil.getUrl() + "/api/pub/addCommentAjax?commentObj=" + Uri.encode(commentObj.toString())
                    + "&user_id=" + CommonUtil.userInfo.user_id;
            // The request runs off the main thread; when the reply fails the check or throws
            // JSONException, the screen simply stays open.
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (NetWorkUtils.checkRequest(NetWorkUtils.request(url, ""))) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (v == iv_back) {
            // Back closes the screen without sending anything.
            finish();
        }
    }
}
