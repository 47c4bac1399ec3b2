/*
 * Builds a three-action bottom menu that launches ImageAllPopActivity to record video, take a
 * photo or pick from the album. The constructor creates one multi-select Intent, and each row
 * stamps its picType on it before starting the activity. The chained setters add return key,
 * maximum count and crop extras. show opens the menu only when external storage is mounted and
 * otherwise shows a toast.
 */
package com.melsatia.org.util.photo.imageutil.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.melsatia.org.util.photo.imageutil.photoandvideo.ImageAllPopActivity;

/**
 * 视频+照片
 */
public class PopBottomPhotoAndVideo extends PopBottomMenu {

    Intent intent = null;

    public static boolean firstInit = true; //第一次开启时
    String returnName = "refreshCutPic";
    int Max = 9;
    boolean isCut = true; // 是否剪切
    int w = 300, h = 300;

    public PopBottomPhotoAndVideo(Context context) {
        super(context);
        initByCode();
    }

    private void initByCode() {
        intent = getMoreIntent();
        // The row a button lands in depends on which set...Btn method is called, not on call
        // order: row 1 records video, row 2 takes a photo and row 3 opens the album.
        setTitle("选择照片", 0, View.VISIBLE).setSecondBtn("拍照", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameras();
            }
        }).setThirdBtn("从相册选择", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("picType", PopBottomMenuMode.PIC_PHOTO);
                context.startActivity(intent);
            }
        }).setFirstBtn("拍视频", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openvVideoCameras();
            }
        });
    }

    private void openCameras() {
        intent.putExtra("picType", PopBottomMenuMode.PIC_CAMERA);
        context.startActivity(intent);
    }

    /**
     * picType 2 (PIC_VIDEO) asks the picker to record video; the same intent is reused, so the
     * last row pressed decides picType.
     */
    private void openvVideoCameras() {
        intent.putExtra("picType", PopBottomMenuMode.PIC_VIDEO);
        context.startActivity(intent);
    }

    /** 初始化选择多张图片 */
    private Intent getMoreIntent() {
        // Unlike PopBottomPhoto, no state extra is added and isMore is always true.
        intent = new Intent(context, ImageAllPopActivity.class);
        intent.putExtra("isMore", true);
        return intent;
    }

    @Override
    public PopBottomMenu setTitle(String title, int titleColor, int visible) {
        return super.setTitle(title, titleColor, visible);
    }

    /**
     * 设置返回键（默认：refreshCutPic）
     */
    public PopBottomPhotoAndVideo setReturn(String returnName) {
        // The setters write straight into the intent built in the constructor, so they must run
        // before a row is clicked for the launched activity to see them.
        this.returnName = returnName;
        intent.putExtra("returnName", returnName);
        return this;
    }

    /** 回传图片最大数 */
    public PopBottomPhotoAndVideo setMax(int Max) {
        this.Max = Max;
        intent.putExtra("max", Max);
        return this;
    }

    /**
     * 是否切割，以及切割尺寸
     */
    public PopBottomPhotoAndVideo setCut(boolean isCut, int w, int h) {
        this.isCut = isCut;
        this.w = w;
        this.h = h;
        intent.putExtra("isCut", isCut);
        intent.putExtra("w", w);
        intent.putExtra("h", h);
        return this;
    }

    /**
     * 判断SD卡是否存在
     *
     * @return 存在返回true，否则false
     */
    public static boolean checkSD() {
        // 获得外存状态
        String status = Environment.getExternalStorageState();

        // Any storage state other than MEDIA_MOUNTED, read-only included, makes this return false.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }

        return true;
    }

    @Override
    public void show(View parent) {
        // If the storage check fails, the menu stays hidden and only the toast appears.
        if (checkSD()) {
            super.show(parent);
        } else {
            showToast("暂无内存卡");
        }
    }


    /////////////////////////////////////
    /////////////////////////////////////utils ↓

    /**
     * 显示短暂的Toast
     **/
    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

}
