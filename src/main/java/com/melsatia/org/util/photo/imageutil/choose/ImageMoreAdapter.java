/*
 * Binds each SelPicInfo in a picture grid to a thumbnail and a selection mark, keyed by the full
 * path mDirPath + separator + item.path. The selection lives in the static list
 * ImageMoreValue.selectPathNew, which the adapter reads when binding a row and changes when an
 * image is tapped. The tapped row's views and the counter TextView passed in are updated at once.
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
import com.melsatia.org.util.photo.CcViewHolder;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;

import java.io.File;
import java.util.List;

/**
 * 多图选择采用的类
 */
public class ImageMoreAdapter extends CcBaseAdapter<SelPicInfo> {

    /**
     * Prefix joined to each item path; the choose screen passes "" for the all-pictures list,
     * whose items have the leading slash stripped, so "" + "/" + "storage/a.jpg" gives
     * "/storage/a.jpg".
     */
    private String mDirPath;

    /**
     * Counter of pictures picked in this session, owned by the screen.
     */
    private TextView photo_choose_num;

    public ImageMoreAdapter(Context context, List<SelPicInfo> mDatas, int itemLayoutId, String dirPath, TextView photo_choose_num) {
        super(context, itemLayoutId);
        this.mDatas = mDatas;
        this.mDirPath = dirPath;
        this.photo_choose_num = photo_choose_num;
    }

    @Override
    public void convert(final CcViewHolder helper, final SelPicInfo item) {

        // Placeholder and unselected mark are set first, so a reused row does not keep showing the
        // previous item.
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
                // Lookup and removal build a new SelPicInfo from the full path, so they only match
                // if SelPicInfo compares equal by path.
                if (ImageMoreValue.selectPathNew.size() != 0 && ImageMoreValue.selectPathNew.contains(new SelPicInfo(mDirPath + File.separator + item.path))) {
                    ImageMoreValue.selectPathNew.remove(new SelPicInfo(mDirPath + File.separator + item.path));

                    mSelect.setImageResource(R.drawable.pictures_unselected);
                    mImageView.setColorFilter(null);

                    // The counter shows only the new picks, not those already kept in selectPath.
                    photo_choose_num.setText(ImageMoreValue.selectPathNew.size() + "");
                } else {
                    // Earlier picks in selectPath count against the cap too: with MAX 9 and 3
                    // kept, a tap is refused once 6 new ones are picked, and the toast says 6.
                    if (ImageMoreValue.selectPathNew.size() + ImageMoreValue.selectPath.size() < ImageMoreValue.MAX) {
                        SelPicInfo info = new SelPicInfo(mDirPath + File.separator + item.path);
                        ImageMoreValue.selectPathNew.add(info);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        // A semi-transparent black overlay marks a picked image.
                        mImageView.setColorFilter(Color.parseColor("#77000000"));

                        photo_choose_num.setText(ImageMoreValue.selectPathNew.size() + "");
                    } else {
                        showToast("只能选择" + (ImageMoreValue.MAX - ImageMoreValue.selectPath.size()) + "张");
                    }
                }
            }
        });

        // Restores the mark from the shared selection each time a row is bound, e.g. after
        // scrolling or switching folders.
        if (ImageMoreValue.selectPathNew.size() != 0 && ImageMoreValue.selectPathNew.contains(new SelPicInfo(mDirPath + File.separator + item.path))) {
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
