/*
 * Lets the user pick pictures from the device's image library, shown as a grid that can be
 * narrowed to one folder. onCreate resets the shared single-choice state, builds the views and
 * starts getImages, which queries MediaStore on a background thread. That thread fills
 * imageFloderAll and mImageFloders, then posts to mHandler. On the main thread the handler fills
 * the grid and builds the folder popup. Picking a folder in the popup calls selected(), which
 * swaps the grid adapter. The bottom button or the back key ends the screen through
 * ImageSingleValue.
 */
package com.melsatia.org.util.photo.imageutil.choose;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatia.org.app.BaseApplication;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.CcStringUtil;
import com.melsatia.org.util.photo.bean.ImageFloder;
import com.melsatia.org.util.photo.imageutil.imageloader.ListImageDirPopupWindow;
import com.melsatia.org.util.photo.imageutil.utils.ImageSingleValue;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageSingleChooseActivity extends AutoLayoutActivity implements ListImageDirPopupWindow.OnImageDirSelected {
    /*-------------------------------手机所有的图片数据----------------------------------------*/
    private HashSet<String> mDirPaths = new HashSet<String>();
    /*--------------------------------当前文件夹需要展示的图片数据-----------------------------*/
    private File mImgDir;
    private List<SelPicInfo> mImgs;
    /*--------------------------------所有文件夹信息实体----------------------------------------*/
    private List<com.melsatia.org.util.photo.bean.ImageFloder> mImageFloders = new ArrayList<com.melsatia.org.util.photo.bean.ImageFloder>();//所有文件夹信息实体
    /**
     * The "all pictures" entry: its dir is "" and it is the first item of mImageFloders. The scan
     * adds every accepted picture to its list, and its count becomes totalCount.
     */
    com.melsatia.org.util.photo.bean.ImageFloder imageFloderAll;//所有本地图
    /**
     * Sum of the per-folder file counts found during the scan, not the number of rows returned by
     * the query.
     */
    int totalCount = 0;
    /*--------------------------------------展示照片所需变量------------------------------------*/
    private GridView mGirdView;
    private ImageSingleAdapter mAdapter;
    /*--------------------------------------选择文件夹布局------------------------------------*/
    private TextView mChooseDir, photo_choose_num;
    private TextView mImageCount;
    private RelativeLayout mBottomLy;
    private LinearLayout id_bottom_choose;
    /*--------------------------------------进度条--------------------------------------------*/
    private ProgressDialog mProgressDialog;
    /*--------------------------------------文件夹选择弹窗-------------------------------------*/
    private ListImageDirPopupWindow mListImageDirPopupWindow;

    private int mPicsSize;
    /*---------------------------------------初始化图片后-主线程初始化界面----------------------------*/
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();//先消除进度条
            data2View();//然后加载视图
            initListDirPopupWindw();//加载文件夹列表结构
        }
    };

    /*----------------------------------------------绑定视图-------------------------------------------*/
    LinearLayout all_bg;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must be bound in initView before getData, because getData calls
        // initEvent, which attaches listeners to them.
        initDefaultData(getIntent());
        setRootView();
        initView();
        getData();
    }

    public void initDefaultData(Intent intent) {
        ImageSingleValue.initChoose();//每次进入时执行的初始化动作
        ImageSingleChooseActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    public void setRootView() {
        setContentView(R.layout.activity_image_choose);
        all_bg = (LinearLayout) findViewById(R.id.all_bg);
        // Closes the screen without calling cancelChoose, unlike the right button and the back
        // key.
        findViewById(R.id.left).setOnClickListener((view) -> finish());
        findViewById(R.id.right).setOnClickListener((view) -> {
            ImageSingleValue.cancelChoose();
            finish();
        });
    }

    /*----------------------------------------------绑定控件-------------------------------------------*/
    public void initView() {
        //展示图片的网格列表
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        //切换相册的布局
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        //图片数量
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        //已选数量
        photo_choose_num = (TextView) findViewById(R.id.photo_choose_num);
        //相册切换
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        //完成选择
        id_bottom_choose = (LinearLayout) findViewById(R.id.id_bottom_choose);
    }

    /**
     * The all-entry must be created and added before getImages starts, because the scan thread
     * appends pictures to it and places the folders after it.
     */
    public void getData() {
        //所有本地图片
        imageFloderAll = new com.melsatia.org.util.photo.bean.ImageFloder();
        imageFloderAll.setDir("");
        mImageFloders.add(imageFloderAll);
        getImages();//获得照片所有数据
        // Runs while the scan may still be going. The popup does not exist yet, so the folder
        // button guards against null.
        initEvent();//给views设置事件监听
    }

    /*--------------------------------------加载相册文件夹列表------------------------------------*/
    private void initListDirPopupWindw() {
        // The popup spans the full width and 70% of the display height, for example 1344 px on a
        // 1920 px screen.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (BaseApplication.getDisplayHeight(this) * 0.7), mImageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.default_listview_notitle, null));
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //设置选择文件夹的回调
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描
     */
    private void getImages() {
        // Without mounted storage there is no dialog, no thread and no handler message, so the
        // grid and the folder popup are never set up.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无存储卡", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");//SD卡存在，显示进度条
        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;//创建URI地址
                ContentResolver mContentResolver = getContentResolver();//内容解析器
                // Only JPEG or PNG rows are returned, newest modification first.
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                Log.e("TAG", mCursor.getCount() + "");
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));//获取该图片的路径
                    Log.e("TAG", path);
                    if (CcStringUtil.checkIsPicture(path)) {//过滤不正确的图片类型
                        SelPicInfo selPicInfo = new SelPicInfo();
                        // Keeps the text after the first '/', so "/storage/a.jpg" is stored as
                        // "storage/a.jpg". The adapter receives "" as its directory for this list.
                        selPicInfo.path = path.substring(path.indexOf("/") + 1);
                        imageFloderAll.getListPicture().add(selPicInfo);
                    }
                    // firstImage is the first row's path, taken before any filter. The check below
                    // sets it as the all-entry cover only while that cover is empty.
                    if (firstImage == null)
                        firstImage = path;
                    if (!CcStringUtil.checkNotEmpty(imageFloderAll.getFirstImagePath()))
                        imageFloderAll.setFirstImagePath(firstImage);
                    File parentFile = new File(path).getParentFile();//file转换为文件夹
                    // The picture was already added to the all list above, so rows in missing or
                    // unreadable folders still appear there. They just get no folder entry.
                    if (parentFile == null || parentFile.list() == null) continue;//两者判空      因为一些软件下载的图片不需要展示在相册里，所以把相册文件夹删除了，但sd卡图片数据库里还有记录。
                    String dirPath = parentFile.getAbsolutePath();
                    //利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    }
                    //初始化imageFloder
                    com.melsatia.org.util.photo.bean.ImageFloder imageFloder = new com.melsatia.org.util.photo.bean.ImageFloder();
                    imageFloder.setDir(dirPath);
                    imageFloder.setFirstImagePath(path);
                    // Counts every file in the folder that passes checkIsPicture, including files
                    // the media query did not return.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return CcStringUtil.checkIsPicture(filename);
                        }
                    }).length;
                    totalCount += picSize;
                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);
                }
                imageFloderAll.setCount(totalCount);
                mCursor.close();
                mDirPaths = null;
                mHandler.sendEmptyMessage(272);// 通知Handler扫描图片完成
            }
        }).start();
    }

    /**
     * 展示照片列表的gridView的初始化子线程结束后，进入UI线程初始化界面
     */
    private void data2View() {
        // With an empty list the grid stays unset, but the handler still builds the folder popup
        // afterwards.
        if (imageFloderAll.getListPicture().size() == 0) {
            Toast.makeText(getApplicationContext(), "抱歉，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        mImgs = imageFloderAll.getListPicture();
        mAdapter = new ImageSingleAdapter(ImageSingleChooseActivity.this, mImgs, R.layout.item_image_grid, "", photo_choose_num);
        mGirdView.setAdapter(mAdapter);
        mChooseDir.setText(imageFloderAll.getName());
        mImageCount.setText(mImgs.size() + "张");//展示照片数量
        photo_choose_num.setText("0");
    }

    /*------------------------------------------监听初始化------------------------------------*/
    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出文件夹选择弹窗
         */
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built only after the scan completes, so a tap before then does
                // nothing.
                if (mListImageDirPopupWindow == null) return;
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                //设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window to 30% while the popup shows; the dismiss listener sets it back
                // to 1.0.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
        id_bottom_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set to OK only when addChoose returns true. Otherwise the caller
                // gets the default cancelled result.
                if (ImageSingleValue.addChoose()) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        });
    }
    /*----------------------------------------选择相册文件夹，列表选择后回调------------------------------------*/

    @Override
    public void selected(com.melsatia.org.util.photo.bean.ImageFloder imageFloder) {
        //选择全部 无目录
        if (!CcStringUtil.checkNotEmpty(imageFloder.getDir())) {
            mAdapter = new ImageSingleAdapter(ImageSingleChooseActivity.this, imageFloderAll.getListPicture(), R.layout.item_image_grid, "", photo_choose_num);
        } else {
            mImgDir = new File(imageFloder.getDir());
            String[] sub = mImgDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return CcStringUtil.checkIsPicture(filename);
                }
            });
            mImgs = new ArrayList<SelPicInfo>();
            // A null listing (for example, an unreadable folder) leaves an empty list. Entries
            // hold bare file names, and the folder path is passed to the adapter separately.
            for (int i = 0; sub != null && i < sub.length; i++) {
                SelPicInfo selPicInfo = new SelPicInfo();
                selPicInfo.path = sub[i];
                mImgs.add(selPicInfo);
            }
            mAdapter = new ImageSingleAdapter(ImageSingleChooseActivity.this, mImgs, R.layout.item_image_grid, mImgDir.getAbsolutePath(), photo_choose_num);
        }
        mGirdView.setAdapter(mAdapter);
        // For the all-entry this shows totalCount, the summed folder counts. data2View instead
        // shows the size of the scanned list, so the two can differ.
        mImageCount.setText(imageFloder.getCount() + "张");
        mChooseDir.setText(imageFloder.getName());
        // Dismissing runs the listener set in initListDirPopupWindw, which restores full window
        // brightness.
        mListImageDirPopupWindow.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back clears the pending choice through cancelChoose before closing.
        ImageSingleValue.cancelChoose();
        super.onBackPressed();
    }
}
