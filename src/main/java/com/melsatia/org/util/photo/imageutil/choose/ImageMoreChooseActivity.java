/*
 * Lets the user pick several JPEG or PNG pictures from the media store, either from a list of all
 * pictures or folder by folder. onCreate asks the media scanner to rescan external storage and
 * builds the views; getData then seeds mImageFloders with an all-pictures entry that has an empty
 * dir and starts the scan on a worker thread. That thread fills the all entry and one ImageFloder
 * per parent folder, then messages mHandler, which binds the grid and builds the folder popup on
 * the main thread. Choosing a folder calls selected, which swaps in a new ImageMoreAdapter; the
 * bottom button commits through ImageMoreValue.
 */
package com.melsatia.org.util.photo.imageutil.choose;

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

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.app.BaseApplication;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.CcStringUtil;
import com.melsatia.org.util.photo.bean.ImageFloder;
import com.melsatia.org.util.photo.imageutil.imageloader.ListImageDirPopupWindow;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 图片选择界面
 */
public class ImageMoreChooseActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {

    private ProgressDialog mProgressDialog;

    private GridView mGirdView;
    private ImageMoreAdapter mAdapter;
    private List<SelPicInfo> mImgs;
    private LinearLayout id_bottom_choose;
    private TextView photo_choose_num;

    private ListImageDirPopupWindow mListImageDirPopupWindow;

    /**
     * Absolute paths of folders that already have an ImageFloder; the scan checks it before
     * counting a folder.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();

    private int mPicsSize;
    private File mImgDir;
    ImageFloder imageFloderAll;// 所有图片集

    private RelativeLayout mBottomLy;

    private TextView mChooseDir;
    private TextView mImageCount;
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    /**
     * Sum of picture files in all scanned folders; it becomes the all entry's count, so it can
     * differ from the number of media-store rows kept.
     */
    int totalCount = 0;

    LinearLayout all_bg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan request is only broadcast, not awaited, before getImages queries the store.
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://"
                        + Environment.getExternalStorageDirectory()));
        sendBroadcast(intent);

        setContentView(R.layout.activity_image_choose);
        all_bg = (LinearLayout) findViewById(R.id.all_bg);

        initView();

        getData();

    }

    public void initView() {

        findViewById(R.id.pic_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        photo_choose_num = (TextView) findViewById(R.id.photo_choose_num);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        id_bottom_choose = (LinearLayout) findViewById(R.id.id_bottom_choose);
    }

    public void getData() {
        // The empty dir is what selected uses to tell this entry from real folders; being added
        // first, it heads the popup list.
        imageFloderAll = new ImageFloder();
        imageFloderAll.setDir("");
        mImageFloders.add(imageFloderAll);

        getImages();

        // Listeners are set while the scan is still running; the folder button does nothing until
        // the popup exists.
        initEvent();
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        // The popup spans the full width and 70% of the display height, e.g. 1920 px tall gives
        // 1344 px.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (BaseApplication.getDisplayHeight(this) * .7), mImageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.default_listview_notitle, null));

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.3 alpha that the bottom bar click set.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中
     */
    private void getImages() {
        // Without mounted storage no dialog appears and no message reaches mHandler, so the grid
        // stays empty and the popup is never built.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无存储卡", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = ImageMoreChooseActivity.this.getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                Log.e("TAG", mCursor.getCount() + "");

                String firstImage = null;

                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    Log.e("TAG", path);

                    // Only paths CcStringUtil accepts go into the all list, but every row still
                    // goes on to the folder step below.
                    if (CcStringUtil.checkIsPicture(path)) {
                        SelPicInfo info = new SelPicInfo();
                        // Cuts everything up to the first slash, so "/storage/a.jpg" is stored as
                        // "storage/a.jpg"; the adapter's empty prefix plus separator puts the
                        // slash back.
                        info.path = path.substring(path.indexOf("/") + 1);
                        imageFloderAll.getListPicture().add(info);
                    }

                    // 拿到第一张图片的路径
                    if (firstImage == null)
                        firstImage = path;

                    // The all entry's cover is set once, from the first row's path.
                    if (!CcStringUtil.checkNotEmpty(imageFloderAll.getFirstImagePath()))
                        imageFloderAll.setFirstImagePath(firstImage);

                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // Rows whose folder is missing or cannot be listed stay out of the folder
                    // list, though they may already be in the all list.
                    if (parentFile == null || parentFile.list() == null)
                        continue;

                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        // 初始化imageFloder
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }

                    // Counts the folder's picture files on disk by name, not its media-store rows.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (CcStringUtil.checkIsPicture(filename))
                                return true;
                            return false;
                        }
                    }).length;

                    totalCount += picSize;
                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);
                }

                imageFloderAll.setCount(totalCount);

                mCursor.close();

                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;

                // 通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x110);

            }
        }).start();

    }

    /**
     * 为View绑定数据
     */
    private void data2View() {

        // On an empty scan the grid keeps no adapter, but mHandler still builds the popup
        // afterwards.
        if (imageFloderAll.getListPicture().size() == 0) {
            Toast.makeText(getApplicationContext(), "抱歉，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }

        // mImgs is the all entry's own list, so the grid shows that list directly.
        mImgs = imageFloderAll.getListPicture();

        mAdapter = new ImageMoreAdapter(ImageMoreChooseActivity.this, mImgs,
                R.layout.item_image_grid, "", photo_choose_num);
        mGirdView.setAdapter(mAdapter);

        mChooseDir.setText(imageFloderAll.getName());
        mImageCount.setText(mImgs.size() + "张");

        photo_choose_num.setText("0");
    }

    // 加载所有图片
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog must be dismissed before binding. This handler is created on the main
            // thread, so the views are updated there. A screen left during the scan has lost the
            // dialog's window with it.
            if (isDestroyed()) return;
            mProgressDialog.dismiss();

            data2View();

            initListDirPopupWindw();
        }
    };

    // ======================================================================================
    // 事件
    // ======================================================================================
    private void initEvent() {

        // The bottom bar opens the folder popup, once the scan has built it.
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListImageDirPopupWindow == null) return;
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                // Dims the window while the popup is open.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });

        id_bottom_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of addChoose decides whether the caller receives RESULT_OK; the
                // screen closes either way.
                if (ImageMoreValue.addChoose()){
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    /**
     * 选择不同的相册需要刷新
     */
    @Override
    public void selected(ImageFloder floder) {

        // A non-empty dir means a real folder; the all entry, with its empty dir, takes the else
        // branch.
        if (CcStringUtil.checkNotEmpty(floder.getDir())) {
            mImgDir = new File(floder.getDir());
            String[] names = mImgDir.list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    if (CcStringUtil.checkIsPicture(filename))
                        return true;
                    return false;
                }
            });

            // 新建列表，避免把该相册的图片追加到所有图片集中
            mImgs = new ArrayList<SelPicInfo>();
            // File.list gives null when the folder cannot be listed, which leaves the grid empty.
            for (int i = 0; names != null && i < names.length; i++) {
                SelPicInfo selPicInfo = new SelPicInfo();
                // These are bare file names, so the adapter gets the folder's absolute path as its
                // prefix.
                selPicInfo.path = names[i];
                this.mImgs.add(selPicInfo);
            }

            mAdapter = new ImageMoreAdapter(ImageMoreChooseActivity.this, mImgs,
                    R.layout.item_image_grid, mImgDir.getAbsolutePath(), photo_choose_num);
        } else {
            // Reuses the all list with the empty prefix, in the same way as data2View.
            mAdapter = new ImageMoreAdapter(ImageMoreChooseActivity.this, imageFloderAll.getListPicture(),
                    R.layout.item_image_grid, "", photo_choose_num);
        }
        mGirdView.setAdapter(mAdapter);

        // The count comes from the scan, not from names, so it can differ if the folder changed
        // since then.
        mImageCount.setText(floder.getCount() + "张");
        mChooseDir.setText(floder.getName());
        mListImageDirPopupWindow.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // 返回时取消本次选择
        ImageMoreValue.cancelChoose();
        // Unlike the bottom button, Back leaves without setResult, so the caller gets the default
        // cancelled result.
        super.onBackPressed();
    }
}
