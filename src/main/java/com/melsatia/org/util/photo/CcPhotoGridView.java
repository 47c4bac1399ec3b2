/*
 * Shows the shared list of selected pictures as a grid that ends in an add cell, and uploads them
 * on request. The grid's adapter copies ImageMoreValue.selectPath each time it is built, so
 * changes made elsewhere reach the grid by building a new adapter, while a delete updates the
 * existing one in place. Two broadcast receivers are registered only in non-edit mode; they are
 * dropped on detach, restored on reattach, and trigger that rebuild through a Handler. uploadImage
 * waits, then handler1 writes a resized copy of each picture to the temp directory and hands the
 * copies to UploadFileUtil, whose listener methods here report to the OnUploadCallBack and delete
 * the temp directory.
 */
package com.melsatia.org.util.photo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcImageLoaderUtil;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.L;
import com.melsatia.org.util.model.PicInfo;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.imageutil.popup.PopBottomPhoto;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity;

/*
 * 基于GridView的选择图片控件
 *
 * */
public class CcPhotoGridView extends GridView implements UploadFileUtil.OnUploadProcessListener {
    private static final String TAG = "CcPhotoGridView";
    GridAdapertNoEdit adapterNoEdit;
    private Context context;
    private CcImageLoaderUtil imageLoaderUtil;

    public boolean first_init = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部高度，便于嵌套在滚动布局中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public CcPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CcPhotoGridView(Context context) {
        super(context);
        init(context);
    }

    public CcPhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Takes the instance from UploadFileUtil.getInstance and registers this view as its listener,
     * so the onUpload methods below receive the results of uploadFileByPath.
     */
    public void setUploadUtil() {
        uploadFileUtil = UploadFileUtil.getInstance();
        uploadFileUtil.setOnUploadProcessListener(this);
    }

    private void init(Context context) {
        this.context = context;
        setUploadUtil();
    }


    /**
     * Largest number of pictures the grid accepts; it is also passed to each adapter and to the
     * picker as its limit.
     */
    int photoMax = 9;


    /**
     * isEdit must be assigned before initBr, because the receivers are registered only when it is
     * false. Each call replaces the ones registered before.
     */
    public void initData(int photoMax, boolean isEdit) {
        this.photoMax = photoMax;
        this.isEdit = isEdit;
        initBr();
        adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
        setAdapter(adapterNoEdit);
    }

    /**
     * Same as the two-argument form, but also sets first_init, which decides whether the first
     * bind of the add cell opens the picker by itself.
     */
    public void initData(int photoMax, boolean isEdit, boolean first_init) {
        this.photoMax = photoMax;
        this.isEdit = isEdit;
        this.first_init = first_init;
        initBr();
        adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
        setAdapter(adapterNoEdit);
    }

    /**
     * Appends to the shared selection and builds a new adapter so the grid copies the longer list;
     * in edit mode nothing happens.
     */
    public void addPhotoList(List<SelPicInfo> list) {
        if (!isEdit) {
            ImageMoreValue.selectPath.addAll(list);
            adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
            setAdapter(adapterNoEdit);
        }
    }

    /**
     * Builds a new adapter from the current shared selection; the receivers only send an empty
     * message here, so the rebuild runs when this Handler's looper processes it.
     */
    Handler handlerNoEdit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
            setAdapter(adapterNoEdit);
            super.handleMessage(msg);
        }
    };
    /**
     * Edit mode flag: when true, no receivers are registered and addPhotoList does nothing.
     */
    boolean isEdit = false;
    private BroadcastReceiver resultReceiver1;
    private BroadcastReceiver resultReceiver2;
    /**
     * Set only when receivers were dropped on detach, so onAttachedToWindow registers them again
     * in that case alone.
     */
    private boolean brDetached = false;


    private void initBr() {
        unregisterBr();
        if (!isEdit) {
            resultReceiver1 = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    handlerNoEdit.sendEmptyMessage(0);
                }
            };
            // 'refreshPhoto' is the same action string the add cell passes to
            // PopBottomPhoto.setReturn.
            context.registerReceiver(resultReceiver1, new IntentFilter("refreshPhoto"));
            resultReceiver2 = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    handlerNoEdit.sendEmptyMessage(0);
                }
            };
            context.registerReceiver(resultReceiver2, new IntentFilter("photoLoad"));
        }
    }

    /**
     * Each field is nulled after unregistering, so a second call, or onDetachedFromWindow after
     * it, does not unregister the same receiver twice.
     */
    private void unregisterBr() {
        if (resultReceiver1 != null) {
            context.unregisterReceiver(resultReceiver1);
            resultReceiver1 = null;
        }
        if (resultReceiver2 != null) {
            context.unregisterReceiver(resultReceiver2);
            resultReceiver2 = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (brDetached) {
            brDetached = false;
            initBr();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // brDetached is set only when something was registered; with both fields null, a reattach
        // leaves the view without receivers.
        if (resultReceiver1 != null || resultReceiver2 != null) {
            unregisterBr();
            brDetached = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Result of uploadImage: onSuccess gets the url of the upload result, or an empty string when
     * nothing is selected and canNoImage is true; onFail gets code 1 and a message.
     */
    public interface OnUploadCallBack {
        void onFail(int code, String msg);

        void onSuccess(String strarray);

    }

    /**
     * This runs after the delay in uploadImage. With nothing selected, success is reported with an
     * empty string only when canNoImage is true. Otherwise a toast is shown and the callback is not
     * called.
     */
    private Handler handler1 = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (canNoImage && ImageMoreValue.selectPath.size() == 0) {
                if (dgPic != null) dgPic.dismiss();
                onUploadCallBack.onSuccess("");
            } else if (!canNoImage && ImageMoreValue.selectPath.size() == 0) {
                if (dgPic != null) dgPic.dismiss();
                showToast("至少选择一张图片上传");
            } else {
                try {
                    // listPic is reused across uploads, so it is emptied before the new temp
                    // copies are added.
                    listPic.clear();
                    //压缩图片
                    //拼接图片数组
                    String[] keyModes = new String[ImageMoreValue.selectPath.size()];
                    for (int i = 0; i < ImageMoreValue.selectPath.size(); i++) {
                        String selPath = ImageMoreValue.selectPath.get(i).path;
                        // Keys follow the list order: three pictures give image0, image1 and
                        // image2.
                        keyModes[i] = "image" + i;
                        // The index keeps names distinct when several pictures are handled within
                        // the same millisecond.
                        String imageName = System.currentTimeMillis() + "_" + i + ".jpg";
                        String tempPath = CcFileUtil.fileTemporaryDir + File.separator + imageName;
                        // Writes a copy of the selected file to tempPath, passing 480, 800 and the
                        // rotation read from the source, so the upload sends these copies and not
                        // the originals.
                        CcImageUtil.revitionImageSize(selPath, tempPath, 480, 800, CcImageUtil.readPictureDegree(selPath));
                        SelPicInfo selPicInfo = new SelPicInfo();
                        selPicInfo.path = tempPath;
                        listPic.add(selPicInfo);
                    }
                    // Results arrive through the OnUploadProcessListener methods of this view,
                    // registered in setUploadUtil.
                    uploadFileUtil.uploadFileByPath(listPic, CommonUtil.getUrl() + "/api/pub/uploadImageAttach", keyModes, true);
                    if (dgPic != null) dgPic.dismiss();
                } catch (Exception e) {
                    if (dgPic != null) dgPic.dismiss();
                    e.printStackTrace();
                    e.printStackTrace();
                    onUploadCallBack.onFail(1, "上传失败");
                }
            }

        }
    };
    boolean canNoImage = false;

    List<SelPicInfo> listPic = new ArrayList<>();

    /**
     * canNoImage is stored at once, but the callback is set only when the 1500 ms delay ends, just
     * before handler1 runs; handler1 reads canNoImage then, so a second call within the delay
     * changes it for both.
     */
    public void uploadImage(final boolean canNoImage, final OnUploadCallBack onUploadCallBack) {
        this.canNoImage = canNoImage;
        // A Handler made without a looper argument uses the calling thread's looper, so this must
        // be called from a thread that has one, such as the main thread.
        Handler handler0 = new Handler();
        handler0.postDelayed(new Runnable() {
            public void run() {
                setOnUploadCallBack(onUploadCallBack);
                handler1.sendEmptyMessage(0);
            }
        }, 1500);

    }

    Dialog dgPic;
    List<String> listOldPic = new ArrayList<>();
    UploadFileUtil uploadFileUtil;
    OnUploadCallBack onUploadCallBack;

    Map<String, Bitmap> listBitmap = new HashMap<>();


    /**
     * Only the url of the upload result is passed on; onUploadCallBack must already be set, which
     * uploadImage does before the upload starts.
     */
    @Override
    public void onUploadSuccess(String message, PicInfo uploadResultModel) {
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

    /**
     * Deletes the whole temp directory, including the copies written in handler1.
     */
    @Override
    public void onUploadFinally() {
        if (dgPic != null) dgPic.dismiss();
        CcFileUtil.deleteFile(new File(CcFileUtil.fileTemporaryDir));
    }

    public void setOnUploadCallBack(OnUploadCallBack onUploadCallBack) {
        this.onUploadCallBack = onUploadCallBack;
    }

    /**
     * The adapter is built after ImageMoreValue.refresh, so it copies the list as that call leaves
     * it.
     */
    public void refresh() {
        ImageMoreValue.refresh();
        adapterNoEdit = new GridAdapertNoEdit(context, photoMax);
        setAdapter(adapterNoEdit);
        CcFileUtil.clearTemFile();
    }

    /**
     * Adapter over a copy of ImageMoreValue.selectPath with one extra cell at the end, which is
     * either the add button or, once photoMax pictures are selected, a hidden cell.
     */
    public class GridAdapertNoEdit extends CcBaseAdapter<SelPicInfo> {
        int photoMax = 9;

        public GridAdapertNoEdit(Context mContext, int photoMax) {
            super(mContext, R.layout.item_image_gird_defaut);
            this.mDatas.addAll(ImageMoreValue.selectPath);
            this.photoMax = photoMax;
        }

        /**
         * One more than the data size, for the trailing cell; with 3 pictures it returns 4.
         */
        @Override
        public int getCount() {
            return mDatas.size() + 1;
        }

        @Override
        public void convert(final CcViewHolder helper, final SelPicInfo item) {
            int size = getCount();

            final ImageView imageView = (ImageView) helper.getView(R.id.imageView);
            helper.setViewVisible(R.id.imageView, View.VISIBLE);
            // Trace with photoMax 9: 3 pictures give 4 cells, and position 3 is last and below 9,
            // so it is the add cell; 9 pictures give 10 cells, and position 9 is last but not
            // below 9, so the next branch hides it.
            if (helper.getPosition() + 1 == size && helper.getPosition() < photoMax) {
                helper.getView(R.id.pic_delete).setVisibility(View.GONE);
                helper.setImageResource(R.id.imageView, R.drawable.pic_add);
                helper.setViewOnclickListener(R.id.imageView, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        L.i(TAG, v.toString());
                        PopBottomPhoto popBottomPhoto = new PopBottomPhoto(mContext, 1);
                        // The picker gets 'refreshPhoto', the action resultReceiver1 listens for,
                        // as its return action, and photoMax as its limit.
                        popBottomPhoto.setReturn("refreshPhoto").setMax(photoMax).setTitle("选择图片", 0, 8).show(v);
                        KeyBoardUtils.closeSoftInput(context);
                    }
                });
                // Opens the picker once on the first bind when first_init is true; clearing the
                // flag keeps later binds from opening it again.
                if (first_init) {
                    imageView.callOnClick();
                    first_init = false;
                }
            } else if (helper.getPosition() == photoMax) {
                // This view stays GONE until a later bind makes it visible again.
                helper.setViewVisible(R.id.imageView, View.GONE);
            } else {
                if (item.is_net) {
                    helper.setImageByUrl(R.id.imageView, item.path, context);
                } else {
                    Glide.with(CcPhotoGridView.this.context)
                            .load(Uri.parse("file://" + item.path))
                            .apply(GlideOptions._options)
                            .into(imageView);
                    helper.setImageByLocalUrl(R.id.imageView, item.path, context);
                }

                helper.getView(R.id.pic_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.pic_delete).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Uses the holder's position at click time, which CcViewHolder.get
                                // updates when the row is reused, then updates the adapter from
                                // the shared list.
                                ImageMoreValue.selectPath.remove(helper.getPosition());
                                adapterNoEdit.update(ImageMoreValue.selectPath);
                            }
                        }
                );
                helper.setViewOnclickListener(R.id.imageView, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PreImageViewActivity.class);
                        intent.putExtra(PreImageViewActivity._POSITION_NAME, helper.getPosition());
                        intent.putExtra("showLocalPic", true);
                        // The preview receives the paths of all selected pictures along with the
                        // tapped position.
                        String[] urls = new String[ImageMoreValue.selectPath.size()];
                        for (int i = 0; i < ImageMoreValue.selectPath.size(); i++) {
                            urls[i] = ImageMoreValue.selectPath.get(i).path;
                        }
                        intent.putExtra(PreImageViewActivity._ARRAY_NAME, urls);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
