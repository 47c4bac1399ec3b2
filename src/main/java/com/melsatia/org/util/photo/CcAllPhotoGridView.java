/*
 * Shows the shared selection list ImageMoreValue.selectPath as a fully expanded grid of picture
 * and video thumbnails with a trailing add cell, and uploads that selection. The adapter copies
 * selectPath only when it is built. So each change to the selection is shown by building a new
 * GridAdapertNoEdit, from addPhotoList, refresh, or a "refreshPhoto" or "photoLoad" broadcast
 * routed through handlerNoEdit. Callers run initData before use. Later, uploadImage scales
 * pictures into temporary jpg files and hands them to UploadFileUtil, and the listener methods
 * pass the outcome to the OnUploadCallBack and delete the temporary directory.
 */
package com.melsatia.org.util.photo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcImageLoaderUtil;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.model.PicInfo;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.imageutil.popup.PopBottomPhotoAndVideo;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity;
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity;

public class CcAllPhotoGridView extends GridView implements UploadFileUtil.OnUploadProcessListener {
    private static final String TAG = "CcAllPhotoGridView";
    /**
     * Kept from the constructor; used to register receivers, build adapters, show toasts and start
     * activities.
     */
    private Context context;

    private CcImageLoaderUtil imageLoaderUtil;
    /**
     * Taken from UploadFileUtil.getInstance in setUploadUtil, with this view set as its process
     * listener, so upload results come back through the OnUploadProcessListener methods below.
     */
    UploadFileUtil uploadFileUtil;

    /**
     * Assigned only inside the delayed runnable of uploadImage; the listener methods call it
     * without a null check, so an upload must have been started through uploadImage.
     */
    OnUploadCallBack onUploadCallBack;
    /**
     * Dismissed at the end of each upload path, but only when it is non-null.
     */
    Dialog dgPic;

    public CcAllPhotoGridView(Context context) {
        super(context);
        init(context);
    }


    public CcAllPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CcAllPhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode. With AT_MOST the grid measures every row at full height instead of
        // scrolling them.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setUploadUtil() {
        // Called from every constructor through init, so a new grid is registered as the listener
        // as soon as it is created.
        uploadFileUtil = UploadFileUtil.getInstance();
        uploadFileUtil.setOnUploadProcessListener(this);
    }

    private void init(Context context) {
        this.context = context;
        setUploadUtil();
    }

    public boolean first_init = true;

    /**
     * Selection limit; once selectPath holds this many entries the add cell is hidden.
     */
    int photoMax = 9;
    /**
     * When true, initBr registers no receivers and addPhotoList does nothing.
     */
    boolean isEdit = false;

    /**
     * Must run before the grid shows anything, since it sets the adapter; it also registers the
     * refresh receivers and replaces any registered earlier.
     */
    public void initData(int photoMax, boolean isEdit) {
        this.photoMax = photoMax;
        this.isEdit = isEdit;
        initBr();
        adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
        setAdapter(adapterNoEdit);
    }

    /**
     * Same as the two-argument form, but also sets first_init, so passing false keeps the picker
     * from opening on its own at the first bind.
     */
    public void initData(int photoMax, boolean isEdit, boolean _init) {
        this.photoMax = photoMax;
        this.isEdit = isEdit;
        first_init = _init;
        initBr();
        adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
        setAdapter(adapterNoEdit);
    }


    /**
     * 收到刷新广播后重建适配器
     */
    Handler handlerNoEdit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A fresh adapter is needed because GridAdapertNoEdit copies selectPath only in its
            // constructor.
            adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
            setAdapter(adapterNoEdit);
            super.handleMessage(msg);
        }

    };
    GridAdapertNoEdit adapterNoEdit;


    /**
     * Appends to the shared selectPath itself, then rebuilds the adapter from it.
     */
    public void addPhotoList(List<SelPicInfo> list) {
        if (!isEdit) {
            ImageMoreValue.selectPath.addAll(list);
            adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
            setAdapter(adapterNoEdit);
        }
    }

    BroadcastReceiver brRefresh, brLoad;
    /**
     * Records that initBr has run, so onAttachedToWindow knows whether to register the receivers
     * again after a detach.
     */
    boolean brInit = false;

    private void unregisterBr() {
        if (brRefresh != null) {
            // Each receiver is nulled after unregistering, so a second call, as from initBr after
            // a detach, does not unregister the same receiver twice.
            context.unregisterReceiver(brRefresh);
            brRefresh = null;
        }
        if (brLoad != null) {
            context.unregisterReceiver(brLoad);
            brLoad = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Receivers dropped in onDetachedFromWindow are registered again on reattach, but only if
        // initData has already run.
        if (brInit && brRefresh == null) {
            initBr();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterBr();
        super.onDetachedFromWindow();
    }

    private void initBr() {
        // Unregistering first keeps a repeated initData call from leaving two receivers on each
        // action.
        unregisterBr();
        brInit = true;
        if (!isEdit) {
            context.registerReceiver(brRefresh = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The rebuild is posted to handlerNoEdit, which runs on the looper of the
                    // thread that created this view.
                    handlerNoEdit.sendEmptyMessage(0);
                }
            }, new IntentFilter("refreshPhoto"));

            context.registerReceiver(brLoad = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    handlerNoEdit.sendEmptyMessage(0);
                }
            }, new IntentFilter("photoLoad"));
        }

    }

    public interface OnUploadCallBack {
        public void onSuccess(String url);

        public void onFail(int count, String errorMsg);
    }

    /**
     * Binds one cell per selected item plus one trailing cell, which is the add button below the
     * limit and is hidden at it.
     */
    public class GridAdapertNoEdit extends CcBaseAdapter<SelPicInfo> {

        int photoMax = 9;

        public GridAdapertNoEdit(Context context, int photoMax) {
            super(context, R.layout.item_image_gird_defaut);
            // Takes a snapshot of selectPath; later changes to the shared list show only after
            // update or a new adapter.
            mDatas.clear();
            mDatas.addAll(ImageMoreValue.selectPath);
            this.photoMax = photoMax;
        }

        @Override
        public int getCount() {
            Log.e("getCount", "" + mDatas.size());
            // The extra cell has no data item, so getItem returns null for it. Example: with three
            // items the count is four, and position 3 is the add cell.
            return mDatas.size() + 1;
        }

        @Override
        public void convert(final CcViewHolder helper, final SelPicInfo item) {
            int count = getCount();

            final ImageView view = (ImageView) helper.getView(R.id.imageView);
            // The last cell is the add button only while the list is below photoMax. Example:
            // photoMax 9 with 9 items gives a count of 10, so position 9 fails the second test and
            // falls to the next branch.
            if (((helper.getPosition() + 1) == count) && (helper.getPosition() < photoMax)) {

                // Cells are recycled, so any delete icon left from a picture cell must be hidden
                // here.
                helper.getView(R.id.pic_delete).setVisibility(View.GONE);
                helper.setImageResource(R.id.imageView, R.drawable.pic_add);
                helper.setViewOnclickListener(R.id.imageView, new View.OnClickListener() {

                    @Override
                    public void onClick(View vv) {
                        L.i(TAG, vv.toString());
                        // The return action matches the "refreshPhoto" filter registered in
                        // initBr.
                        new PopBottomPhotoAndVideo(mContext).setReturn("refreshPhoto")
                                .setMax(photoMax)
                                .setTitle("选择图片", 0, 8)
                                .show(vv);
                        KeyBoardUtils.closeSoftInput(context);
                    }
                });
                if (first_init) {
                    // Simulates a tap so the picker opens at once; clearing the flag right after
                    // stops later rebinds from reopening it.
                    view.callOnClick();
                    first_init = false;
                }
            } else if (helper.getPosition() == photoMax) {
                // 达到数量上限时隐藏图片
                helper.setViewVisible(R.id.imageView, View.GONE);
            } else {

                // A recycled cell may have been the hidden full-limit cell, so the image is made
                // visible again.
                view.setVisibility(View.VISIBLE);

                helper.getView(R.id.pic_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.pic_delete).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes by the cell's position in the shared selectPath, then update
                        // copies that list into mDatas and redraws; positions line up while mDatas
                        // mirrors selectPath.
                        ImageMoreValue.selectPath.remove(helper.getPosition());

                        adapterNoEdit.update(ImageMoreValue.selectPath);
                    }
                });

                if (item.contentType == 0) {
                    // Any path containing "http" is loaded as a remote URL; every other path is
                    // loaded as a local file.
                    if (item.path.contains("http")) {

                        helper.setImageByUrl(R.id.imageView, item.path, context);

                    } else {
                        helper.setImageByLocalUrl(R.id.imageView, item.path, context);
                    }

                    helper.setViewOnclickListener(R.id.imageView, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PreImageViewActivity.class);

                            intent.putExtra(PreImageViewActivity._POSITION_NAME, helper.getPosition());
                            intent.putExtra("showLocalPic", false);
                            intent.putExtra(PreImageViewActivity._ARRAY_NAME, new String[]{item.path});
                            mContext.startActivity(intent);
                        }
                    });
                } else if (item.contentType == 1) {
                    view.setVisibility(VISIBLE);
                    // Videos show a fixed player icon rather than a frame from the video.
                    view.setImageResource(R.mipmap.video_player);

                    final String _path = item.path;
                    helper.setViewOnclickListener(R.id.imageView, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra(VideoPlayActivity._VIDEO_PATH, _path);
                            // A videoType of 1 is passed on as 1; every other value becomes 2.
                            if (item.videoType == 1) {
                                intent.putExtra("_video_type", 1);
                            } else {
                                intent.putExtra("_video_type", 2);
                            }
                            mContext.startActivity(intent);
                        }
                    });
                }


            }
        }

    }

    /**
     * Set by uploadImage; when true, an empty selection counts as a success with an empty URL.
     */
    boolean canNoImage = false;

    public void uploadImage(boolean canNoImage, final OnUploadCallBack onUploadCallBack) {
        this.canNoImage = canNoImage;
        // canNoImage is stored at once, but the callback is set and the upload starts only 1500 ms
        // later, on the calling thread's looper.
        new Handler().
                postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                setOnUploadCallBack(onUploadCallBack);
                                handler1.sendEmptyMessage(0);
                            }
                        }, 1500);
    }

    /**
     * Reused across uploads and cleared first; it holds the paths actually sent, temporary jpg
     * copies for pictures and original paths for videos.
     */
    List<SelPicInfo> listPic = new ArrayList<SelPicInfo>();

    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Three outcomes: an empty selection that is allowed reports success with an empty
            // URL; an empty one that is not allowed only shows a toast and calls no callback;
            // otherwise the files are prepared and uploaded.
            if (canNoImage && ImageMoreValue.selectPath.size() == 0) {
                if (dgPic != null) dgPic.dismiss();
                onUploadCallBack.onSuccess("");
            } else {
                if (!canNoImage && ImageMoreValue.selectPath.size() == 0) {
                    if (dgPic != null) dgPic.dismiss();
                    showToast("至少选择一张图片上传");
                } else {
                    try {
                        listPic.clear();
                        final String[] name = new String[ImageMoreValue.selectPath.size()];
                        for (int i = 0; i < ImageMoreValue.selectPath.size(); i++) {
                            String filepath = ImageMoreValue.selectPath.get(i).path;
                            // Field names run image0, image1 and so on, one per entry, in
                            // selectPath order.
                            name[i] = "image" + i;
                            // Adding the index keeps the names distinct when several files are
                            // written in the same millisecond.
                            String tempFileName = System.currentTimeMillis() + "_" + i + ".jpg";
                            String tempFile = CcFileUtil.fileTemporaryDir + File.separator + tempFileName;
                            // The rotation read from the file is passed to revitionImageSize along
                            // with the size bounds 480 and 800.
                            int degree = CcImageUtil.readPictureDegree(filepath);
                            // A video goes up as it is; only a picture is scaled down into a jpg.
                            if (ImageMoreValue.selectPath.get(i).contentType == SelPicInfo.TYPE_VIDEO) tempFile = filepath;
                            else CcImageUtil.revitionImageSize(filepath, tempFile, 480, 800, degree);

                            SelPicInfo selPicInfo = new SelPicInfo();
                            selPicInfo.path = tempFile;
                            listPic.add(selPicInfo);
                        }
                        String url = CommonUtil.getUrl() + "/api/pub/uploadImageAttach";
                        uploadFileUtil.uploadFileByPath(listPic, url, name, true);
                        // The dialog is dismissed right after uploadFileByPath returns; the
                        // results arrive through the listener methods.
                        if (dgPic != null) dgPic.dismiss();
                    } catch (Exception e) {
                        if (dgPic != null) dgPic.dismiss();
                        e.printStackTrace();
                        e.printStackTrace();
                        // Any exception while preparing or starting the upload is reported as a
                        // single failure with a count of 1.
                        onUploadCallBack.onFail(1, "上传失败");
                    }
                }
            }
        }
    };


    @Override
    public void onUploadSuccess(String message, PicInfo uploadResultModel) {
        // Passes on only the URL from the result model; the message is dropped.
        onUploadCallBack.onSuccess(uploadResultModel.url);
    }

    @Override
    public void onUploadFail(String message) {
        CcLogUtil.e("CcPhotoGridView uploadError1:", message);
        onUploadCallBack.onFail(1, "上传失败");
    }

    @Override
    public void onUploadNoFile(String message) {
        CcLogUtil.e("CcPhotoGridView uploadError2:", message);
        onUploadCallBack.onFail(1, "未找到文件");
    }

    @Override
    public void onUploadFinally() {
        if (dgPic != null) dgPic.dismiss();
        // Deletes the temporary directory that holds the scaled picture copies; video entries were
        // never copied there.
        CcFileUtil.deleteFile(new File(CcFileUtil.fileTemporaryDir));
    }

    public void setOnUploadCallBack(OnUploadCallBack onUploadCallBack) {
        this.onUploadCallBack = onUploadCallBack;
    }

    public void refresh() {
        // Resets the shared selection state in ImageMoreValue first, so the rebuilt adapter shows
        // whatever that reset leaves.
        ImageMoreValue.refresh();
        adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
        setAdapter(adapterNoEdit);
        CcFileUtil.clearTemFile();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
