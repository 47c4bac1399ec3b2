/*
 * Wraps Universal Image Loader behind one shared instance. The first getIns call stores the
 * Context and configures the global ImageLoader. Every getIns call then rebuilds both option sets
 * around the placeholder resource in static image_load. That placeholder is shared by every
 * caller, and the display methods may reset it before each load, so the last setting wins.
 * Local-file and asset paths get a scheme prefix before loading. AnimateFirstDisplayListener fades
 * an image in only the first time its URI completes loading in this process.
 */
package com.melsatia.org.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CcImageLoaderUtil {

    /**
     * Reassigned on every getIns call. The int constructor reads it, so it must be set before that
     * constructor runs, as getIns does.
     */
    static Context context;

    public static CcImageLoaderUtil getIns(Context context) {
        // Uses image_empty as the placeholder.
        return getIns(context, CcImageLoaderUtil.image_empty);
    }

    public static CcImageLoaderUtil getIns(Context context, int image_id) {
        CcImageLoaderUtil.context = context;
        // Only the first call builds the instance and configures ImageLoader. Later calls just
        // update the placeholder and rebuild the options.
        if (ccImageLoaderUtil == null) {
            ccImageLoaderUtil = new CcImageLoaderUtil(image_id);
        }
        // Set before the two init calls so the rebuilt options pick up the new id.
        image_load = image_id;
        ccImageLoaderUtil.initOption();
        ccImageLoaderUtil.initOption2();
        return ccImageLoaderUtil;
    }


    /**
     * Changes the static placeholder and rebuilds the options on the shared instance, so it
     * affects every later load that uses those options, not just this caller's.
     */
    public void setDefaultImage(int image_id) {
        // 设置默认图片
        image_load = image_id;
        ccImageLoaderUtil.initOption();
        ccImageLoaderUtil.initOption2();
    }

    /**
     * 设定图片加载的options
     */
    private void initOption() {
        // Built identically to options2. options is used by display, displayAssetPath and both
        // listener overloads. options2 is used only by the varargs displayLocPath.
        options = new DisplayImageOptions.Builder()
                .showStubImage(image_load) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(image_load) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(image_load) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成

    }

    DisplayImageOptions options;
    DisplayImageOptions options2;

    private void initOption2() {
        options2 = new DisplayImageOptions.Builder()
                .showStubImage(image_load) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(image_load) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(image_load) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成

    }

    public CcImageLoaderUtil() {
    }

    /**
     * Configures the process-wide ImageLoader with 10 threads, priority 4, weakly held memory
     * cache entries and an unbounded disk cache in the app cache directory.
     */
    public CcImageLoaderUtil(int image_id) {
        imageLoader = ImageLoader.getInstance();
        File cacheDir = StorageUtils.getCacheDirectory(context, true);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(10)
                .threadPriority(4)
                .memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        imageLoader.init(configuration);
    }

    /**
     * Only the first extra id is used. Without one the placeholder is reset to image_default, so
     * an id set by an earlier call does not carry over here.
     */
    public void display(String imgurl, ImageView imageView, int... image_id) {
        if (image_id.length > 0) {
            setDefaultImage(image_id[0]);
        } else {
            setDefaultImage(CcImageLoaderUtil.image_default);
        }
        AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
        imageLoader.displayImage(imgurl, imageView, options, animateFirstDisplayListener);
    }

    public void displayLocPath(String imgurl, ImageView imageView, int... image_id) {
        if (image_id.length > 0) {
            setDefaultImage(image_id[0]);
        }
        AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
        imageLoader.displayImage("file://" + imgurl, imageView, options2, animateFirstDisplayListener);
    }

    /**
     * Prepends "assets:/" as is, so "img/a.png" becomes "assets:/img/a.png". Without an extra id
     * the previous placeholder remains.
     */
    public void displayAssetPath(String imgurl, ImageView imageView, int... image_id) {
        if (image_id.length > 0) {
            setDefaultImage(image_id[0]);
        }
        AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
        imageLoader.displayImage("assets:/" + imgurl, imageView, options, animateFirstDisplayListener);
    }

    /**
     * ImageDownloader.Scheme.FILE.wrap adds the file scheme prefix. This overload leaves the
     * placeholder alone and uses the caller's listener, so no fade-in is applied.
     */
    public void displayLocPath(String imgurl, ImageView imageView, SimpleImageLoadingListener simpleImageLoadingListener) {
        imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imgurl), imageView, options, simpleImageLoadingListener);
    }

    /**
     * The caller's listener replaces AnimateFirstDisplayListener, so no first-time fade-in happens
     * here.
     */
    public void display(String imgurl, ImageView imageView, SimpleImageLoadingListener simpleImageLoadingListener) {
        imageLoader.displayImage(imgurl, imageView, options, simpleImageLoadingListener);
    }

    static CcImageLoaderUtil ccImageLoaderUtil;
    /**
     * image_empty and image_default are both 0, so getIns without an id and display without an id
     * set the same placeholder.
     */
    static final int image_empty = 0;
    static int image_load = image_empty;
    static final int image_default = 0;
    static final int image_error = 0;

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance and loader thread shares one record
         * of URIs already shown. Each distinct URI is added once.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade. A URI fades in for 500 ms only the first time it
            // completes, and repeat loads show without animation.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

    }

    /**
     * Holds the global ImageLoader instance and is assigned only by the int constructor.
     */
    public ImageLoader imageLoader;


}
