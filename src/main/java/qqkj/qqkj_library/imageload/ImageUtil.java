package qqkj.qqkj_library.imageload;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Loads images from the web into image views through Glide: plain, circular or with round corners. */
public class ImageUtil {

    private static final ImageUtil INS = new ImageUtil();

    public static ImageUtil getIns() {
        return INS;
    }

    public void _load_http_image_none(String url, ImageView view) {
        load(url, view, new RequestOptions());
    }

    public void _load_http_image_none(String url, ImageView view, int placeholder) {
        load(url, view, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public void _load_http_image_circle(String url, ImageView view, int placeholder) {
        load(url, view, RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder));
    }

    public void _load_http_image_round(String url, ImageView view, int radius) {
        load(url, view, new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))));
    }

    public void _load_http_image_round(String url, ImageView view, int radius, int placeholder) {
        load(url, view, new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)))
                .placeholder(placeholder).error(placeholder));
    }

    private void load(String url, ImageView view, RequestOptions options) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).apply(options).into(view);
    }
}
