/*
 * Pager adapter that reports Integer.MAX_VALUE pages for a non-empty list and maps each page back
 * to a picture by modulo, so swiping seems endless. Each page is a fresh center-cropped ImageView
 * loaded through Glide.
 */
package com.melsatia.org.mine.score.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The goods' pictures, turning round without end: page n shows picture n modulo their number.
 */
public class ScoreGoodDetailVPAdapter extends PagerAdapter {
    private final List<String> imgList;
    private final Context context;

    public ScoreGoodDetailVPAdapter(List<String> imgList, Context context) {
        this.imgList = imgList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returning zero pages for an empty list also keeps instantiateItem from taking a modulo
        // by zero.
        return imgList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With three pictures, page 7 shows picture 7 % 3 = 1, the second one.
        Glide.with(context).load(imgList.get(position % imgList.size())).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, which matches the identity check in
        // isViewFromObject.
        container.removeView((View) object);
    }
}
