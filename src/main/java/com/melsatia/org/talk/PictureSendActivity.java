package com.melsatia.org.talk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;

public class PictureSendActivity extends BaseActivity {

    private static final String TAG = "PictureSendActivity";
    private static final int PICTRUE_REQUEST_CODE = 9;
    private ImageView photoView;
    private Button btn_confirm;
    private CheckBox checkBox;
    String imgPath;
    private ImageView iv;
    private Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_send);
        photoView = (ImageView) findViewById(R.id.iv_photo_view);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        checkBox = (CheckBox) findViewById(R.id.checkBox);

        imgPath = getIntent().getStringExtra("imgPath");

        // Below 7.0 the imageUri extra is never read, so imageUri stays null and the result
        // carries a null imgUri.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){  //兼容7.0 显示图片
            Log.i(TAG, "7.0");
            //从Intent获取图片保存路径的Uri
            imageUri = getIntent().getParcelableExtra("imageUri");
            if(imageUri != null){
                Log.i(TAG, imageUri.toString());
                //让ImageView显示这张照片。
                Glide.with(this)
                        .load(imageUri)
                        .into(photoView);
            }else{
                Glide.with(this)
                        .load("file://" + imgPath)
                        .into(photoView);
            }

        }else {
            Glide.with(this)
                    .load("file://" + imgPath)
                    .into(photoView);
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // Both the Uri and the path are returned, whichever one was used for display, and
                // imgUri may be null. The Uri key here is imgUri, not the imageUri key read on
                // entry.
                intent.putExtra("isOrigin", checkBox.isChecked());
                intent.putExtra("imgUri", imageUri);
                intent.putExtra("imgPath", imgPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
