/*
 * Binds grid rows like the multi-choice adapter, but the selection is one full path held in the
 * static string ImageSingleValue.selectPathNew, where an empty string means nothing is picked.
 * Tapping the picked image clears it, and tapping another while one is held is refused with a
 * toast, so the user must unpick first. Each bound row reads the static value to show its mark and
 * overlay.
 */
package com.melsatia.org.util.photo.imageutil.choose;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.CcBaseAdapter;
import com.melsatia.org.util.photo.CcStringUtil;
import com.melsatia.org.util.photo.CcViewHolder;
import com.melsatia.org.util.photo.imageutil.utils.ImageSingleValue;

import java.io.File;
import java.util.List;

/**
 * 单图采用的类
 */
public class ImageSingleAdapter extends CcBaseAdapter<SelPicInfo> {

    /**
     * Joined with File.separator to each item path to form the value compared with selectPathNew.
     */
    private String mDirPath;

    /**
     * Shows "0" or "1", following whether a path is held.
     */
    private TextView photo_choose_num;

    public ImageSingleAdapter(Context context, List<SelPicInfo> mDatas, int itemLayoutId, String dirPath, TextView photo_choose_num) {
        super(context, itemLayoutId);
        this.mDatas = mDatas;
        this.mDirPath = dirPath;
        this.photo_choose_num = photo_choose_num;
    }

    @Override
    public void convert(final CcViewHolder helper, final SelPicInfo item) {

        helper.setImageResource(R.id.id_item_image, R.drawable.defaultpannel);
        helper.setImageResource(R.id.id_item_select, R.drawable.pictures_unselected);
        helper.setImageByLocalUrl(R.id.id_item_image, mDirPath + File.separator + item.path, mContext);

        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

        mImageView.setColorFilter(null);

        mImageView.setOnClickListener(new View.OnClickListener() {
            // 点击图片的事件

            @Override
            public void onClick(View v) {
                // equals is called on the static field, so it must never be null; an empty string
                // stands for no pick.
                if (ImageSingleValue.selectPathNew.equals(mDirPath + File.separator + item.path)) {
                    ImageSingleValue.selectPathNew = "";

                    mSelect.setImageResource(R.drawable.pictures_unselected);
                    mImageView.setColorFilter(null);

                    photo_choose_num.setText("0");
                } else {
                    // A pick is taken only when nothing is held, e.g. holding /a.jpg and tapping
                    // /b.jpg keeps /a.jpg and shows the toast.
                    if (!CcStringUtil.checkNotEmpty(ImageSingleValue.selectPathNew)) {
                        ImageSingleValue.selectPathNew = mDirPath + File.separator + item.path;
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));

                        photo_choose_num.setText("1");
                    } else {
                        showToast("只能选择1张");
                    }
                }
            }
        });

        // Restores the mark from the static value each time the row is bound.
        if (ImageSingleValue.selectPathNew.equals(mDirPath + File.separator + item.path)) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mSelect.setImageResource(R.drawable.pictures_unselected);
            mImageView.setColorFilter(null);
        }
    }

    private void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
