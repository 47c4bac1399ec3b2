/*
 * Holds one shared Glide RequestOptions that skips memory caching, caches all versions on disk,
 * shows gray_home on error and applies optional center crop. _options stays null until initOptions
 * is called.
 */
package com.melsatia.org.util;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melsatia.org.dh.R;

public class GlideOptions {

    public static RequestOptions _options;

    public static void initOptions() {
        _options = new RequestOptions()
                .skipMemoryCache(true) //不做内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存所有版本图像
                .error(R.color.gray_home)
                .optionalCenterCrop();
    }

}
