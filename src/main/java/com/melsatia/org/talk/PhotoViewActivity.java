/*
 * Shows one image full-screen: onCreate reads the imgPath extra and hands it to Glide to load into
 * the ImageView, and a tap on that image closes the activity.
 */
package com.melsatia.org.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener{

    private ImageView photoView;
    String imgPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        photoView = (ImageView) findViewById(R.id.iv_photo_view);

        imgPath = getIntent().getStringExtra("imgPath");

        Glide.with(this)
                .load(imgPath)
                .into(photoView);
        photoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == photoView) {
            finish();
        }
    }

}
