package hzkj.hzkj_data_library.ui.preview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melsatia.org.dh.R
import qqkj.qqkj_library.imageload.ImageUtil

/**
 * Full-screen pictures: the addresses come in _ARRAY_NAME, the one to show first in
 * _POSITION_NAME. Swipe between them; a tap closes the screen.
 */
class PreImageViewActivity : AppCompatActivity() {

    companion object {
        const val _ARRAY_NAME = "_pre_image_array"
        const val _POSITION_NAME = "_pre_image_position"

        fun get_ARRAY_NAME() = _ARRAY_NAME

        fun get_POSITION_NAME() = _POSITION_NAME
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_image_view_layout)
        val _images = intent.getStringArrayExtra(_ARRAY_NAME) ?: arrayOf()
        val _index = findViewById<TextView>(R.id._pre_image_index)
        val _pager = findViewById<ViewPager>(R.id._pre_image_pager)
        _pager.adapter = object : PagerAdapter() {
            override fun getCount() = _images.size

            override fun isViewFromObject(view: View, `object`: Any) = view == `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val _image = ImageView(container.context)
                _image.setOnClickListener { finish() }
                ImageUtil.getIns()._load_http_image_none(_images[position], _image)
                container.addView(_image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return _image
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        _pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                _index.text = "${position + 1}/${_images.size}"
            }
        })
        val _start = intent.getIntExtra(_POSITION_NAME, 0).coerceIn(0, maxOf(0, _images.size - 1))
        _pager.currentItem = _start
        _index.text = if (_images.isEmpty()) "" else "${_start + 1}/${_images.size}"
    }
}
