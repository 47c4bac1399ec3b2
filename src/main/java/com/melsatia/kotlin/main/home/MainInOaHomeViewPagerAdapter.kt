/*
 * Drives the home screen's statistics pager. Each page is inflated from
 * item_main_home_viewpager_layout_kt and filled from one list entry's title, range and three
 * label/count pairs. At construction the adapter strips the ViewPager's page-change listeners and
 * registers itself, so onPageSelected keeps _current_position in step with the visible page. A tap
 * on a page reports that position to the HomeViewPagerItemClickListener, then routes by the
 * entry's title: "教师出勤" opens AttenceInStatisticsListActivity, while "幼儿出勤" branches on module
 * with no action yet.
 */
package com.melsatia.kotlin.main.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melsatia.kotlin.attence.list.statistics.AttenceInStatisticsListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeViewPagerListModel
import org.jetbrains.anko.startActivity

/***
 *  主页轮播轮适配器
 */
class MainInOaHomeViewPagerAdapter(
    var _param_context: Context? ,
    val _param_list: ArrayList<HomeViewPagerListModel.MsgModel.ObjModel> ,
    _param_view_pager: ViewPager? ,
    _param_click_listener:HomeViewPagerItemClickListener
) : PagerAdapter() , ViewPager.OnPageChangeListener , View.OnClickListener {

    init {

        // Clearing first detaches every listener previously attached to this pager, including one
        // from an earlier adapter instance. After this, this adapter is the pager's only
        // page-change listener.
        _param_view_pager?.clearOnPageChangeListeners()

        _param_view_pager?.addOnPageChangeListener( this )

    }

    interface HomeViewPagerItemClickListener{

        fun _item_click(
            _index: Int
        )

    }

    private var _context: Context? = _param_context

    private var _list: ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>? = _param_list

    private var _view_pager: ViewPager? = _param_view_pager

    /**
     * Holds the last index reported by onPageSelected. It stays 0 until the page changes, so taps
     * on the first page report 0.
     */
    private var _current_position: Int = 0

    private var _click_listener: HomeViewPagerItemClickListener? =  _param_click_listener

    override fun onPageScrolled(
        position: Int ,

        positionOffset: Float ,

        positionOffsetPixels: Int
    ) {

    }

    override fun onPageScrollStateChanged(
        state: Int
    ) {

    }

    override fun onPageSelected(
        _position: Int
    ) {

        _current_position = _position

    }

    override fun getCount(): Int {

        // Returns the list size, or 0 when the list is null. Both run blocks only pass the value
        // through.
        return _list?.size?.run {

            this

        }?:run {

            0

        }

    }

    override fun isViewFromObject( view: View , `object`: Any ): Boolean {

        // Each page is keyed by its own root view, which instantiateItem returns, so an identity
        // comparison is enough.
        return view === `object`

    }

    override fun instantiateItem(
        _container: ViewGroup ,

        _position: Int
    ) : Any {

        val _view = LayoutInflater.from( _container.context ).inflate( R.layout.item_main_home_viewpager_layout_kt , _container , false )

        // get throws IndexOutOfBoundsException unless _position is below the list's current size.
        val _model_temp = _list?.get( _position )

        val _viewpager_title = _view.findViewById<View>(R.id._item_main_home_viewpager_title) as TextView

        val _viewpager_count_title = _view.findViewById<View>(R.id._item_main_home_viewpager_content) as TextView

        val _name_title_1 = _view.findViewById<View>(R.id._item_main_home_viewpager_num_name_left) as TextView

        val _name_title_2 = _view.findViewById<View>(R.id._item_main_home_viewpager_num_name_center) as TextView

        val _name_title_3 = _view.findViewById<View>(R.id._item_main_home_viewpager_num_name_right) as TextView

        val _count_title_1 = _view.findViewById<View>(R.id._item_main_home_viewpager_num_value_left) as TextView

        val _count_title_2 = _view.findViewById<View>(R.id._item_main_home_viewpager_num_value_center) as TextView

        val _count_title_3 = _view.findViewById<View>(R.id._item_main_home_viewpager_num_value_right) as TextView

        // Each field is written only when it is non-null. A missing value leaves the layout's
        // default text in place.
        if (_model_temp != null && _model_temp.title != null) {

            _viewpager_title.text = _model_temp.title

        }

        if (_model_temp != null && _model_temp.range != null) {

            _viewpager_count_title.text = "统计范围：" + _model_temp.range

        }

        if (_model_temp != null && _model_temp.label1 != null) {

            _name_title_1.text = _model_temp.label1

        }

        if (_model_temp != null && _model_temp.label2 != null) {

            _name_title_2.text = _model_temp.label2

        }

        if (_model_temp != null && _model_temp.label3 != null) {

            _name_title_3.text = _model_temp.label3

        }

        if (_model_temp != null && _model_temp.cnt1 != null) {

            _count_title_1.text = _model_temp.cnt1

        }

        if (_model_temp != null && _model_temp.cnt2 != null) {

            _count_title_2.text = _model_temp.cnt2

        }

        if (_model_temp != null && _model_temp.cnt3 != null) {

            _count_title_3.text = _model_temp.cnt3

        }

        /***  viewpager 点击item  */
        _view.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                // Reports _current_position, taken from onPageSelected, rather than the _position
                // this view was built for.
                _click_listener?._item_click( _current_position )

                // The title is compared as exact text. A title that differs in any character only
                // triggers the callback above.
                when(_model_temp?.title){

                    "教师出勤"-> {
                        _context?.run {

                            // Anko's startActivity launches with no extras, and only when a
                            // context was given.
                            startActivity<AttenceInStatisticsListActivity>()

                        }

                    }

                    "幼儿出勤"-> {

                        when(_model_temp.module ){

                            "access_control"-> {

                            }

                        }

                    }

                }

            }

        } )

        // The view was inflated unattached (attachToRoot false), so it is added here. destroyItem
        // removes the same object.
        _container.addView( _view )

        return _view

    }

    override fun destroyItem(
        _container: ViewGroup ,

        _position: Int ,

        _object: Any
    ) {

        _container.removeView( _object as View )

    }

    override fun onClick( v: View? ) {

        _click_listener?._item_click( _current_position )

    }

}
