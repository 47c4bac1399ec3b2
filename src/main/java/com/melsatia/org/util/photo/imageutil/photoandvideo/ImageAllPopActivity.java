/*
 * Dispatches a media request chosen by the "picType" extra: 0 opens the single-picture chooser, 1
 * takes a photo and 2 records a video. Both capture types go through a permission check whose
 * listener routes back by picType. onCreate reads the extras, builds the listener and then
 * dispatches, in that order. A recorded video is appended to ImageMoreValue.selectPath. Every exit
 * through finish broadcasts "refreshPhoto".
 */
package com.melsatia.org.util.photo.imageutil.photoandvideo;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.melsatia.org.chip.customCamera.CameraActivity;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.CcFileUtil;
import com.melsatia.org.util.photo.imageutil.choose.ImageSingleChooseActivity;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;
import com.melsatia.org.util.tedpermission.PermissionListener;
import com.melsatia.org.util.tedpermission.TedPermission;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.util.ArrayList;

public class ImageAllPopActivity extends AutoLayoutActivity {
    /**
     * Request code used for the crop intent started by startPhotoZoom.
     */
    static final int RESULT_REQUEST_CODE = 100;
    private static final int TAKE_VIDEO = 3;
    int[] WHResult;
    int w, h;
    int picType;
    boolean isEdit = false, isMore, isCut;
    int max = 9;
    String returnName;
    private static final int IMAGE_PICKER = 1;
    private String path = "";
    String picPath = "";

    /**
     * Divides both sides by their greatest common divisor, found by scanning down from the smaller
     * value. For 300 and 200 the first common divisor is 100, giving {3, 2}. If the smaller value
     * is 0 or negative, the loop never runs and {0, 0} is returned.
     */
    public static int[] getMinScale(int a, int b) {
        int min = a > b ? b : a;
        int[] wh = new int[2];
        // 用最大公约数约分宽高比
        for (int i = min; i > 0; i--) {
            if ((a % i == 0) && (b % i == 0)) {
                a = a / i;
                b = b / i;
                wh[0] = a;
                wh[1] = b;
                break;
            }
        }
        return wh;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        picType = intent.getIntExtra("picType", 0);
        isMore = intent.getBooleanExtra("isMore", false);
        isCut = intent.getBooleanExtra("isCut", false);
        returnName = intent.getStringExtra("returnName");
        // max keeps 9 unless isMore is set, whatever the intent carries.
        if (isMore) max = intent.getIntExtra("max", 9);
        // WHResult, w and h are filled only when isCut is true; startPhotoZoom reads all three.
        if (isCut) {
            w = intent.getIntExtra("w", 300);
            h = intent.getIntExtra("h", 300);
            WHResult = ImageAllPopActivity.getMinScale(w, h);
        }
        initImageLoader();
        // Must run before initByPicType, because checkPhotoPermission passes the
        // permissionlistenerPhoto field.
        initPerListener();
        initByPicType();
    }

    PermissionListener permissionlistenerPhoto;

    public void initPerListener() {
        permissionlistenerPhoto = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Runs once the camera and storage permissions are granted; the same picType as
                // initByPicType selects the action.
                switch (picType) {
                    case 1:
                        getPhoto();
                        break;
                    case 2:
                        getVideo();
                        break;
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // A denial closes the activity.
                finish();
            }
        };
    }

    private void initImageLoader() {
    }

    private void initByPicType() {
        switch (picType) {
            case 0://本地图
                if (isMore) {//多张
                    if (isEdit) {//修改
                    } else {//新增
                    }
                } else {//一张
                    // Request code 0. Any result returning here reaches onActivityResult, which
                    // finishes this activity.
                    startActivityForResult(new Intent(this, ImageSingleChooseActivity.class), 0);//单选界面
                }
                break;
            case 1://拍照
                checkPhotoPermission();
                break;
            case 2://视频
                checkPhotoPermission();
                break;
        }
    }

    // 适用于Activity
    protected void checkPermission(PermissionListener permissionListener, String deniedMessage, String... permisstions) {
        new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(deniedMessage)
                .setPermissions(permisstions)
                .check();
    }

    // 照相时，权限检查
    protected void checkPhotoPermission() {
        // Photo and video both request camera and external-storage write permission.
        this.checkPermission(this.permissionlistenerPhoto, "拍照功能需要您打开照相机相关权限,否则将无法正常使用该功能\n\n请前往 [设置] > [权限] 打开相关的权限",
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void getPhoto() {
        Intent m = new Intent(this, CameraActivity.class);
        startActivity(m);
        // Closes right after launching the camera, so finish broadcasts "refreshPhoto" at once.
        finish();
    }

    public void getVideo() {
        Intent intent = new Intent();
        intent.setAction("android.media.action.VIDEO_CAPTURE");
        intent.addCategory("android.intent.category.DEFAULT");
        // Stored in the path field so onActivityResult can add the recorded file. The timestamp
        // name makes a clash unlikely, and an existing file is deleted.
        path = CcFileUtil.getImageDownloadDir(this) + File.separator + System.currentTimeMillis() + ".mp4";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        Intent intent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent1.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10000);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // “com.melsatia.org.dh.fileprovider”即是在清单文件中配置的authorities
            uri = FileProvider.getUriForFile(this, "com.melsatia.org.dh.fileprovider", file);
            // 给目标应用一个临时授权
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            uri = Uri.fromFile(file);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent1, TAKE_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recorded video joins the form's files, as a photo does; finish() then tells the caller
        // to refresh.
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK && ImageMoreValue.selectPath.size() < ImageMoreValue.MAX) {
            SelPicInfo video = new SelPicInfo(path);
            video.contentType = SelPicInfo.TYPE_VIDEO;
            ImageMoreValue.selectPath.add(video);
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 裁剪图片的方法
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // acspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", WHResult[0]);
        intent.putExtra("aspectY", WHResult[1]);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        // The cropped image is written to a timestamp-named JPEG in the temporary directory.
        // picPath keeps its location.
        picPath = CcFileUtil.fileTemporaryDir + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra("output", Uri.fromFile(new File(picPath)));
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @Override
    public void finish() {
        // Broadcast on every exit, including permission denial and cancelled results.
        sendBroadcast(new Intent("refreshPhoto"));
        super.finish();
    }
}
