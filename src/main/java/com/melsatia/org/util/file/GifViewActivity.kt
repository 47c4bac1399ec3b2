/*
 * Shows the image named by the "url" extra in a scalable view, using Glide to load it.
 * FileCheckUtil opens this screen for .gif paths.
 */
package com.melsatia.org.util.file

import android.os.Bundle
import com.bumptech.glide.Glide
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.photo.CcScaleImageView

class GifViewActivity : BaseActivity() {

    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes "", so url is never null.
        url = intent.getStringExtra("url") ?: ""

        setContentView(R.layout.item_image_detail_fragment)

        val mImageView = findViewById<CcScaleImageView>(R.id.image)
        Glide.with(this).load(url).into(mImageView)
    }

}
