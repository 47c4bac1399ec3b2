/*
 * Inflates the input bar into itself and exposes its views as public fields for the talk screen.
 * It wires up only the voice toggle and the face buttons. The face and more panels are switched by
 * the show and hide methods, and after any of these calls at most one panel is visible. The
 * camera, picture and location views get their listeners from the screen.
 */
package com.melsatia.org.util.widget.newface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsatia.org.dh.R;

import java.util.Map;

/**
 * The talk screens' input bar: text or voice, a face panel whose faces go into the text as tags,
 * and a "more" panel (camera, pictures, location) whose clicks the screen handles.
 */
public class MessageInputLayout extends LinearLayout {
    public EditText et_sendmessage;
    public Button btn_send, btn_voice;
    public ImageView iv_voice, iv_face, iv_more;
    public View edit_layout, faceLayout, moreLayout, rc_ic_camera, rc_ic_pic, ll_location;

    public MessageInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.message_input_layout, this);
        et_sendmessage = findViewById(R.id.et_sendmessage);
        btn_send = findViewById(R.id.btn_send);
        btn_voice = findViewById(R.id.btn_voice);
        iv_voice = findViewById(R.id.iv_voice);
        iv_face = findViewById(R.id.iv_face);
        iv_more = findViewById(R.id.iv_more);
        edit_layout = findViewById(R.id.edit_layout);
        faceLayout = findViewById(R.id.faceLayout);
        moreLayout = findViewById(R.id.moreLayout);
        rc_ic_camera = findViewById(R.id.rc_ic_camera);
        rc_ic_pic = findViewById(R.id.rc_ic_pic);
        ll_location = findViewById(R.id.ll_location);
        iv_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden voice button means text mode is on, so the click switches to voice.
                // Either way, both panels close.
                boolean voice = btn_voice.getVisibility() != VISIBLE;
                btn_voice.setVisibility(voice ? VISIBLE : GONE);
                edit_layout.setVisibility(voice ? GONE : VISIBLE);
                hideFaceLayout();
            }
        });
        // One image is made per entry of FACES, in its order. faceLayout must be a LinearLayout in
        // the layout, or the cast below fails.
        for (final Map.Entry<String, Integer> face : FaceConversionUtil.FACES.entrySet()) {
            ImageView image = new ImageView(context);
            image.setImageResource(face.getValue());
            image.setPadding(12, 12, 12, 12);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no cursor, getSelectionStart is -1, so the tag goes at the start.
                    et_sendmessage.getText().insert(Math.max(et_sendmessage.getSelectionStart(), 0), face.getKey());
                    // The whole text is rebuilt as spans, so every known tag, the new one
                    // included, shows as its picture. This resets the cursor, which is then put at
                    // the end.
                    et_sendmessage.setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), et_sendmessage.getText().toString()));
                    et_sendmessage.setSelection(et_sendmessage.length());
                }
            });
            ((LinearLayout) faceLayout).addView(image);
        }
    }

    public void showFaceLayout() {
        moreLayout.setVisibility(GONE);
        faceLayout.setVisibility(VISIBLE);
    }

    public void showMoreLayout() {
        faceLayout.setVisibility(GONE);
        moreLayout.setVisibility(VISIBLE);
    }

    public void hideFaceLayout() {
        faceLayout.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
    }
}
