/*
 * Shows a full-screen editor for notice content and returns the edited text to the caller. The
 * optional extras "content", "hint" and "title" prefill the field, its hint and the heading, and
 * each is applied only when present. The Next button is enabled only while the field has text.
 * Confirming returns result code 1 with the text under "content", which MakeBoardActivity reads in
 * onActivityResult; the back arrow and back key close without that result.
 */
package com.melsatia.org.board;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.WindowUtils;

public class MakeBoardContentActivity extends BaseActivity implements View.OnClickListener {

    TextView boardMakeBack;
    TextView tvNext;
    private String content;
    private String hint;
    private String title;
    EditText etContent;
    private TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_board_content);
        initBundle();
        initView();
        initListener();
    }

    private void initBundle() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        hint = intent.getStringExtra("hint");
        title = intent.getStringExtra("title");
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (title!=null){
            tv_title.setText(title);
        }
        boardMakeBack = (TextView) findViewById(R.id.board_make_back);
        tvNext = (TextView) findViewById(R.id.tv_next);
        etContent = (EditText) findViewById(R.id.et_content);
        if (hint!=null){
            etContent.setHint(hint);
        }
        if (content!=null){
            etContent.setText(""+content);
        }
        // Puts the cursor after any prefilled text; with no text the position is 0.
        etContent.setSelection(etContent.getText().length());
    }

    private void initListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    tvNext.setTextColor(Color.rgb(128, 197, 171));
                    tvNext.setEnabled(false);
                } else {
                    tvNext.setTextColor(getResources().getColor(R.color.white));
                    tvNext.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The watcher reacts only to later edits, so the initial enabled state and colour are set
        // here from the prefilled text.
        boolean hasText = etContent.getText().length() != 0;
        tvNext.setTextColor(hasText ? getResources().getColor(R.color.white) : Color.rgb(128, 197, 171));
        tvNext.setEnabled(hasText);
        tvNext.setOnClickListener(this);
        boardMakeBack.setOnClickListener(this);
        // This listener returns true for every event, so the view's own click handling never runs
        // from touch and onClick is called by hand. Android does not deliver touches to a disabled
        // view's touch listener, so an empty field also blocks this path.
        tvNext.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        tvNext.setTextColor(getResources().getColor(R.color.grey));
                        // The bounds are captured on press in the view's own coordinates, matching
                        // getX and getY on release.
                        rect = new Rect();
                        view.getDrawingRect(rect);
                        break;
                    case MotionEvent.ACTION_UP:
                        tvNext.setTextColor(getResources().getColor(R.color.white));
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        // treat the release as a click only when it stays inside the view
                        boolean touch = rect.contains((int) x, (int) y);
                        if (touch){
                            onClick(view);
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == tvNext) {//返回编辑的内容
            Intent intent = new Intent(this, MakeBoardActivity.class);
            intent.putExtra("content", etContent.getText().toString());
            // Result code 1 is the value MakeBoardActivity compares against before accepting the
            // content.
            setResult(1, intent);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            finish();
        } else if (view == boardMakeBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Result 0 tells the caller to keep its current content.
        setResult(0);
        finish();
    }
}
