/*
 * Starts the picture selector, either in its gallery or straight in its camera, with a Glide
 * engine drawing its thumbnails. Every entry point uses the same request code, so the activity's
 * result handler passes the returned intent to _get_result to get the picked files.
 */
package hzkj.hzkj_data_library.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * Opens PictureSelector's gallery or camera; the picked files come back to the activity's
 * onActivityResult under request code 188 (PictureConfig.CHOOSE_REQUEST) and are read with
 * _get_result.
 */
public class CameraUtil {

    /** Pictures and videos from the gallery (the camera is offered too). */
    public void _get_image_all(Activity activity, int max) {
        // Passes the image type to the gallery with a least count of 0, so only max bounds the
        // pick.
        gallery(activity, PictureMimeType.ofImage(), max, 0);
    }

    public void _get_video_all(Activity activity, int max) {
        // The same gallery as for pictures, limited to videos.
        gallery(activity, PictureMimeType.ofVideo(), max, 0);
    }

    public void _get_image_picker(Activity activity, int max, int min) {
        // Like _get_image_all, but the caller also sets how few files must be picked.
        gallery(activity, PictureMimeType.ofImage(), max, min);
    }

    public void _get_image_camera(Activity activity, int max, int min) {
        // Goes straight to the camera. No selection mode is set here, so the selector's own
        // default applies.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GLIDE)
                .maxSelectNum(max)
                .minSelectNum(min)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** The files picked, or null when the result holds none. */
    public List<LocalMedia> _get_result(Intent data) {
        // A null intent returns before the library reads it, so callers must handle null as well
        // as an empty list.
        return data == null ? null : PictureSelector.obtainMultipleResult(data);
    }

    /**
     * The mode is single when max is 1 or less and multiple otherwise: max 1 gives SINGLE, max 9
     * gives MULTIPLE. isCamera(true) adds a camera entry to the grid.
     */
    private void gallery(Activity activity, int type, int max, int min) {
        PictureSelector.create(activity)
                .openGallery(type)
                .imageEngine(GLIDE)
                .isCamera(true)
                .maxSelectNum(max)
                .minSelectNum(min)
                .selectionMode(max > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** The selector shows its thumbnails through Glide. */
    private static final ImageEngine GLIDE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        // The long-image view and the callback go unused, so long pictures load into the plain
        // ImageView like any other.
        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // Folder covers and grid cells crop to fill the view, while full views keep the whole
            // picture.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    };
}
