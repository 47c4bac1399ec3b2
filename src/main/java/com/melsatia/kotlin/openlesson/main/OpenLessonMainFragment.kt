/*
 * Shows a lesson home screen with two sections, lessons still running and lessons already
 * finished, each drawn as at most three cards. Loading is chained: setup, pull-to-refresh and
 * _refresh_lesson_main_data all ask the presenter for the current list. When that callback arrives
 * tagged "_now", the fragment stores it and asks for the finished list, and only the "_old"
 * callback redraws both sections. The two lists stay in fields so that onClick can map a tapped
 * card back to its course id. Header rows open full list screens, and three icons only show a
 * toast.
 */
package com.melsatia.kotlin.openlesson.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.melsatia.kotlin.openlesson.info.OpenLessonInfoActivity
import com.melsatia.kotlin.openlesson.more.OpenLessonMoreNowListActivity
import com.melsatia.kotlin.openlesson.more.OpenLessonMoreOldListActivity
import com.melsatia.org.dh.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_open_lesson_list
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonListModel
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonListInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil

/**
 * Acts as its own click listener and as the presenter's view callback, so presenters built with
 * this fragment report back through _get_open_lesson_list.
 */
class OpenLessonMainFragment : Fragment(), View.OnClickListener, ViewOpenLessonListInterface {

    /**
     * Root view is inflated once and kept across onCreateView calls. When the fragment's view is
     * recreated, the same hierarchy is returned with its last texts and visibility still set.
     */
    private var _view: View? = null
    /**
     * Current lessons from the latest "_now" response, in the order received; entries 0 to 2 back
     * start cards 1 to 3 and the clicks on them.
     */
    private val _list_start: ArrayList<OpenLessonListModel.MsgModel.ObjModel.ListModel> = ArrayList()
    /**
     * Finished lessons from the latest "_old" response; entries 0 to 2 back end cards 1 to 3 and
     * the clicks on them.
     */
    private val _list_end: ArrayList<OpenLessonListModel.MsgModel.ObjModel.ListModel> = ArrayList()

    /**
     * Inflating only while _view is null means a later call reuses the layout instead of
     * rebuilding it. attachToRoot is false because the fragment manager attaches the returned view
     * itself.
     */
    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_open_lesson_main, container, false)
        }
        return _view
    }

    /**
     * Setup runs here, after onCreateView has returned the root, so the requireView() calls inside
     * _init_view find a view instead of throwing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        _init_view(_view)
    }

    /**
     * The _view parameter is not read; every lookup goes through requireView(). Wires clicks and
     * refresh, then triggers the first load, so every run of this method starts another request
     * chain.
     */
    private fun _init_view(_view: View?) {
        requireView().findViewById<ImageView>(R.id.open_lesson_now).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.open_lesson_hot).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.open_lesson_type).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_1).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_info_rel).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_2).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_1).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_info_rel).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_2).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_3).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_3).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_info_rel).setOnClickListener(this)

        // Pull-to-refresh restarts the chain from the current list; the finished list follows from
        // the callback, not from here.
        requireView().findViewById<SmartRefreshLayout>(R.id.lesson_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                _presenter_open_lesson_list(this@OpenLessonMainFragment)._get_open_lesson_main_now_list()
                // Ends the refresh animation 1000 ms later whatever the network does, so the
                // spinner stopping says nothing about whether data arrived.
                requireView().findViewById<SmartRefreshLayout>(R.id.lesson_refresh_layout).finishRefresh(1000)
            }
        })

        // Only pull-down refresh is used; each section shows a fixed number of cards and has no
        // paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.lesson_refresh_layout).setEnableLoadMore(false)

        // First load. Its "_now" response triggers the "_old" request, and that second response is
        // what first fills the screen.
        _presenter_open_lesson_list(this)._get_open_lesson_main_now_list()
    }

    /**
     * Lets other code reload both sections through the same chain as pull-to-refresh, without
     * touching the refresh layout's animation.
     */
    fun _refresh_lesson_main_data() {
        _presenter_open_lesson_list(this)._get_open_lesson_main_now_list()
    }

    /**
     * Both lists arrive here, told apart by the "_type" entry of _other. _result, _error, _page
     * and _refresh are not read, and a null _other or any other _type value changes nothing.
     * Example: a "_now" response with 2 lessons fills _list_start and fires the old-list request.
     * When the "_old" response then brings 0 lessons, the start header and cards 1 and 2 are
     * shown, card 3 is hidden, and the whole finished section is hidden.
     */
    override fun _get_open_lesson_list(_result: Boolean, _interface_name: String, _model: ArrayList<OpenLessonListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // The start section is not drawn in this branch; it waits for the finished list so both
        // sections change in one pass.
        if (_other?.get("_type") == "_now") {
            // Clearing before addAll replaces the previous response instead of appending, so
            // repeated refreshes do not grow the list.
            _list_start.clear()
            _list_start.addAll(_model)

            // The finished lessons are loaded once the current ones have arrived
            _presenter_open_lesson_list(this)._get_open_lesson_main_old_list()
        } else if (_other?.get("_type") == "_old") {
            // Same replace-not-append rule as the current list, applied before either section is
            // drawn.
            _list_end.clear()
            _list_end.addAll(_model)

            // Each size case sets the header and every start card explicitly, so cards shown by an
            // earlier, longer response are hidden again when a shorter one arrives.
            if (_list_start.size == 0) {
                // With no current lessons the header row is hidden too, taking the link to the
                // full current list with it.
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_info_rel).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_1).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_2).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_3).visibility = View.GONE
            } else if (_list_start.size == 1) {
                // One lesson: the header and card 1 are shown, card 1 is filled from entry 0, and
                // cards 2 and 3 are hidden.
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_info_rel).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_1).visibility = View.VISIBLE

                ImageUtil.getIns()._load_http_image_none(_list_start[0].course_pic, requireView().findViewById(R.id.open_lesson_start_image_1))
                requireView().findViewById<TextView>(R.id.open_lesson_start_title_1).text = _list_start[0].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_content_1).text = _list_start[0].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_name_1).text = _list_start[0].teacher
                // Summary line is the section count framed by fixed text, then three spaces and
                // the theme name. A null theme_name becomes empty, so section_count 8 with no
                // theme ends in the three spaces.
                requireView().findViewById<TextView>(R.id.open_lesson_start_other_1).text = "共${_list_start[0].section_count}节   ${_list_start[0].theme_name ?: ""}"
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_2).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_3).visibility = View.GONE
            } else if (_list_start.size == 2) {
                // Two lessons: cards 1 and 2 are filled from entries 0 and 1 in order, and card 3
                // is hidden.
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_info_rel).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_1).visibility = View.VISIBLE

                ImageUtil.getIns()._load_http_image_none(_list_start[0].course_pic, requireView().findViewById(R.id.open_lesson_start_image_1))
                requireView().findViewById<TextView>(R.id.open_lesson_start_title_1).text = _list_start[0].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_content_1).text = _list_start[0].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_name_1).text = _list_start[0].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_start_other_1).text = "共${_list_start[0].section_count}节   ${_list_start[0].theme_name ?: ""}"

                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_2).visibility = View.VISIBLE
                ImageUtil.getIns()._load_http_image_none(_list_start[1].course_pic, requireView().findViewById(R.id.open_lesson_start_image_2))
                requireView().findViewById<TextView>(R.id.open_lesson_start_title_2).text = _list_start[1].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_content_2).text = _list_start[1].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_name_2).text = _list_start[1].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_start_other_2).text = "共${_list_start[1].section_count}节   ${_list_start[1].theme_name ?: ""}"
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_3).visibility = View.GONE
            } else if (_list_start.size == 3) {
                // Three lessons: the header and all three cards are shown, filled from entries 0,
                // 1 and 2 in order.
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_info_rel).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_1).visibility = View.VISIBLE

                ImageUtil.getIns()._load_http_image_none(_list_start[0].course_pic, requireView().findViewById(R.id.open_lesson_start_image_1))
                requireView().findViewById<TextView>(R.id.open_lesson_start_title_1).text = _list_start[0].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_content_1).text = _list_start[0].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_name_1).text = _list_start[0].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_start_other_1).text = "共${_list_start[0].section_count}节   ${_list_start[0].theme_name ?: ""}"

                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_2).visibility = View.VISIBLE
                ImageUtil.getIns()._load_http_image_none(_list_start[1].course_pic, requireView().findViewById(R.id.open_lesson_start_image_2))
                requireView().findViewById<TextView>(R.id.open_lesson_start_title_2).text = _list_start[1].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_content_2).text = _list_start[1].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_name_2).text = _list_start[1].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_start_other_2).text = "共${_list_start[1].section_count}节   ${_list_start[1].theme_name ?: ""}"

                requireView().findViewById<RelativeLayout>(R.id.open_lesson_start_rel_3).visibility = View.VISIBLE
                ImageUtil.getIns()._load_http_image_none(_list_start[2].course_pic, requireView().findViewById(R.id.open_lesson_start_image_3))
                requireView().findViewById<TextView>(R.id.open_lesson_start_title_3).text = _list_start[2].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_content_3).text = _list_start[2].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_start_name_3).text = _list_start[2].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_start_other_3).text = "共${_list_start[2].section_count}节   ${_list_start[2].theme_name ?: ""}"
            }

            // Finished section follows the same per-size rules as the start section, writing to
            // the end_ views from _list_end.
            if (_list_end.size == 0) {
                // With no finished lessons, the header row that opens the full finished list is
                // hidden along with the cards.
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_info_rel).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_1).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_2).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_3).visibility = View.GONE
            } else if (_list_end.size == 1) {
                // One finished lesson: card 1 gets entry 0, and cards 2 and 3 are hidden.
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_info_rel).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_1).visibility = View.VISIBLE

                ImageUtil.getIns()._load_http_image_none(_list_end[0].course_pic, requireView().findViewById(R.id.open_lesson_end_image_1))
                requireView().findViewById<TextView>(R.id.open_lesson_end_title_1).text = _list_end[0].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_content_1).text = _list_end[0].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_name_1).text = _list_end[0].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_end_other_1).text = "共${_list_end[0].section_count}节   ${_list_end[0].theme_name ?: ""}"

                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_2).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_3).visibility = View.GONE
            } else if (_list_end.size == 2) {
                // Two finished lessons: cards 1 and 2 get entries 0 and 1, and card 3 is hidden.
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_info_rel).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_1).visibility = View.VISIBLE

                ImageUtil.getIns()._load_http_image_none(_list_end[0].course_pic, requireView().findViewById(R.id.open_lesson_end_image_1))
                requireView().findViewById<TextView>(R.id.open_lesson_end_title_1).text = _list_end[0].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_content_1).text = _list_end[0].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_name_1).text = _list_end[0].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_end_other_1).text = "共${_list_end[0].section_count}节   ${_list_end[0].theme_name ?: ""}"

                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_2).visibility = View.VISIBLE
                ImageUtil.getIns()._load_http_image_none(_list_end[1].course_pic, requireView().findViewById(R.id.open_lesson_end_image_2))
                requireView().findViewById<TextView>(R.id.open_lesson_end_title_2).text = _list_end[1].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_content_2).text = _list_end[1].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_name_2).text = _list_end[1].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_end_other_2).text = "共${_list_end[1].section_count}节   ${_list_end[1].theme_name ?: ""}"
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_3).visibility = View.GONE
            } else if (_list_end.size == 3) {
                // Three finished lessons: all three end cards are shown and filled in list order.
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_info_rel).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_1).visibility = View.VISIBLE

                ImageUtil.getIns()._load_http_image_none(_list_end[0].course_pic, requireView().findViewById(R.id.open_lesson_end_image_1))
                requireView().findViewById<TextView>(R.id.open_lesson_end_title_1).text = _list_end[0].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_content_1).text = _list_end[0].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_name_1).text = _list_end[0].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_end_other_1).text = "共${_list_end[0].section_count}节   ${_list_end[0].theme_name ?: ""}"

                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_2).visibility = View.VISIBLE
                ImageUtil.getIns()._load_http_image_none(_list_end[1].course_pic, requireView().findViewById(R.id.open_lesson_end_image_2))
                requireView().findViewById<TextView>(R.id.open_lesson_end_title_2).text = _list_end[1].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_content_2).text = _list_end[1].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_name_2).text = _list_end[1].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_end_other_2).text = "共${_list_end[1].section_count}节   ${_list_end[1].theme_name ?: ""}"

                requireView().findViewById<RelativeLayout>(R.id.open_lesson_end_rel_3).visibility = View.VISIBLE
                ImageUtil.getIns()._load_http_image_none(_list_end[2].course_pic, requireView().findViewById(R.id.open_lesson_end_image_3))
                requireView().findViewById<TextView>(R.id.open_lesson_end_title_3).text = _list_end[2].course_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_content_3).text = _list_end[2].first_section_name
                requireView().findViewById<TextView>(R.id.open_lesson_end_name_3).text = _list_end[2].teacher
                requireView().findViewById<TextView>(R.id.open_lesson_end_other_3).text = "共${_list_end[2].section_count}节   ${_list_end[2].theme_name ?: ""}"
            }
        }
    }

    /**
     * Routes taps by view id. Card n reads list entry n-1, the same entry the render step drew
     * into it, and the render step hides cards beyond the list size.
     */
    override fun onClick(_view: View?) {
        when (_view?.id) {
            // These three icons do not navigate; each shows the same fixed toast message.
            R.id.open_lesson_now, R.id.open_lesson_hot, R.id.open_lesson_type -> {
                _hzkj_toast(activity, "功能暂未开放,敬请期待")
            }
            R.id.open_lesson_start_rel_1 -> {
                // Anko's startActivity puts the pair into the Intent as a String extra under
                // "_lesson_id". With activity null, the ?. call skips the launch.
                activity?.startActivity<OpenLessonInfoActivity>(
                    "_lesson_id" to _list_start[0].course_id.toString()
                )
            }
            R.id.open_lesson_start_rel_2 -> {
                activity?.startActivity<OpenLessonInfoActivity>(
                    "_lesson_id" to _list_start[1].course_id.toString()
                )
            }
            R.id.open_lesson_start_rel_3 -> {
                activity?.startActivity<OpenLessonInfoActivity>(
                    "_lesson_id" to _list_start[2].course_id.toString()
                )
            }
            R.id.open_lesson_end_rel_1 -> {
                // Finished cards open the same detail screen with the same extra key, taking
                // course ids from _list_end.
                activity?.startActivity<OpenLessonInfoActivity>(
                    "_lesson_id" to _list_end[0].course_id.toString()
                )
            }
            R.id.open_lesson_end_rel_2 -> {
                activity?.startActivity<OpenLessonInfoActivity>(
                    "_lesson_id" to _list_end[1].course_id.toString()
                )
            }
            R.id.open_lesson_end_rel_3 -> {
                activity?.startActivity<OpenLessonInfoActivity>(
                    "_lesson_id" to _list_end[2].course_id.toString()
                )
            }
            R.id.open_lesson_start_info_rel -> {
                // Header rows open the full current or finished list screens with no extras
                // passed.
                activity?.startActivity<OpenLessonMoreNowListActivity>()
            }
            R.id.open_lesson_end_info_rel -> {
                activity?.startActivity<OpenLessonMoreOldListActivity>()
            }
        }
    }
}
