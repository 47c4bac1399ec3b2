/*
 * Acts as a screen with no layout of its own that reads a picture request from its launching
 * Intent and hands it on to a picker or the camera. onCreate stores the extras, reduces the crop
 * size to its smallest ratio, sets up the permission listener and then dispatches on picType. For
 * a single album pick it starts ImageSingleChooseActivity for a result; for the camera it runs a
 * TedPermission check whose grant opens CameraActivity. Any activity result closes this screen.
 * startPhotoZoom reads w, h and WHResult, so it needs isCut to have been set on launch.
 */
package com.melsatia.org.util.photo.imageutil;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melsatia.org.chip.customCamera.CameraActivity;
import com.melsatia.org.util.photo.CcFileUtil;
import com.melsatia.org.util.photo.imageutil.choose.ImageSingleChooseActivity;
import com.melsatia.org.util.tedpermission.PermissionListener;
import com.melsatia.org.util.tedpermission.TedPermission;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片
 * <p/>
 * picType 拍照类型
 * 0.相册
 * 1.摄影
 */
public class ImagePopActivity extends AutoLayoutActivity {
    /**
     * Request code used by startPhotoZoom for the system crop activity.
     */
    static final int RESULT_REQUEST_CODE = 100;
    private static final int IMAGE_PICKER = 1;

    /**
     * Only read in the multi-choice album branch of initByPicType.
     */
    boolean isEdit = false; // 是否允许编辑
    /**
     * Smallest integer width:height ratio of w and h, set in onCreate only when isCut is set;
     * startPhotoZoom reads both entries.
     */
    int[] WHResult;
    /**
     * Replaced from the "max" extra only when isMore is set, otherwise it stays 9.
     */
    int max = 9;

    private String path = "";

    int picType;//  拍照类型
    boolean isMore;//  是否多选照片
    boolean isCut;//　是否裁剪
    String returnName;// 回调过来的类
    String picPath = "";// 裁剪照片保存路径

    /**
     * Read from the "w" and "h" extras, 300 each by default, only when isCut is set; they also
     * become the crop output size.
     */
    int w, h; // 裁剪的宽和高

    /**
     * 用最大公约数约简宽高比例
     */
    public static int[] getMinScale(int w, int h) {
        // Counts down from the smaller side to the largest common divisor, e.g. w=300, h=200
        // starts at 200 and stops at 100, giving {3, 2}; if either side is zero or less the loop
        // never runs and {0, 0} comes back.
        int temp;
        int[] ig = new int[2];
        if (w > h) {
            temp = h;
        } else {
            temp = w;
        }
        for (int i = temp; i > 0; i--) {
            if ((w % i == 0) && (h % i == 0)) {
                ig[0] = w / i;
                ig[1] = h / i;
                break;
            }
        }
        return ig;
    }

    PermissionListener permissionlistenerPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Album (0) is used when the extra is absent.
        picType = intent.getIntExtra("picType", 0);
        isMore = intent.getBooleanExtra("isMore", false);
        isCut = intent.getBooleanExtra("isCut", false);
        returnName = intent.getStringExtra("returnName");

        if (isMore) {
            max = intent.getIntExtra("max", 9);
        }

        if (isCut) {
            w = intent.getIntExtra("w", 300);
            h = intent.getIntExtra("h", 300);

            WHResult = getMinScale(w, h);
        }

        initImageLoader();

        // The listener must exist before initByPicType, because picType 1 hands it straight to the
        // permission check.
        initPerListener();

        initByPicType();
    }


    public void initPerListener() {
        //      初始化拍照权限
        permissionlistenerPhoto = new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                getPhoto();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // A denial closes this screen, since the photo cannot be taken without the
                // permissions.
                finish();
            }

        };

    }

    private void initByPicType() {
        switch (picType) {
            case 0:
                if (isMore) {
                    if(!isEdit){
                    }else{

                    }
                } else {
                    // Whatever this chooser returns, onActivityResult closes this screen.
                    startActivityForResult(
                            new Intent(ImagePopActivity.this,
                                    ImageSingleChooseActivity.class), 0);
                }
                break;
            case 1:
                checkPhotoPermission();
                break;
        }
    }


    protected void checkPermission(PermissionListener permissionListener, String message, String... permissions) {
        // The listener receives either the grant or the list of denied permissions, and message is
        // shown on denial.
        new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(message)
                .setPermissions(permissions)
                .check();
    }

    /**
     * 检查拍照权限
     */
    protected void checkPhotoPermission() {
        checkPermission(permissionlistenerPhoto, "拍照功能需要您打开拍照相关权限,否则将无法正常使用该功能\n\n请前往 [设置] > [权限] 打开相关的权限",
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * 打开相机拍照
     */
    public void getPhoto() {
        startActivity(new Intent(this, CameraActivity.class));
        // Finishing right after the start leaves CameraActivity in place of this screen, so no
        // result comes back here.
        finish();
    }


    private void initImageLoader() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser or the cropper is done with: this blank screen closes.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 打开系统裁剪图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", WHResult[0]);
        intent.putExtra("aspectY", WHResult[1]);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);

        // A timestamped name in CcFileUtil.fileTemporaryDir gives each crop its own file, and
        // picPath keeps that path after the call.
        picPath = CcFileUtil.fileTemporaryDir + File.separator + System.currentTimeMillis() + ".jpg";

        // EXTRA_OUTPUT asks the cropper to write its result to the file at picPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));

        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

}
