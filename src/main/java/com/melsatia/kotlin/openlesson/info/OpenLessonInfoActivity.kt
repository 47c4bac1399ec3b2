/*
 * Shows the details of one open lesson, named by the "_lesson_id" extra, and lets the user enroll
 * in it. The lesson is fetched through the open-lesson-info presenter on every onResume and on
 * each "_hz_open_lesson_info" broadcast. The result arrives in _get_open_lesson_info, which fills
 * the header, star rating, section list and member grid, and then reveals the enroll button.
 * Tapping that button sends a join request, and its outcome returns in _get_base_result, which
 * either restores the button or broadcasts a list refresh and closes the page. The receiver
 * registered in onCreate is unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.openlesson.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_open_lesson_info
import hzkj.hzkj_data_library.base.global._presenter_open_lesson_result
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonInfoModel.MsgModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonInfoInterface

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil

/**
 * It passes itself to both presenters, which report back through the ViewOpenLessonInfoInterface
 * and ViewBaseResultInterface methods below.
 */
class OpenLessonInfoActivity : BaseActivity(), View.OnClickListener, ViewOpenLessonInfoInterface, ViewBaseResultInterface {

    /**
     * Read once from the intent in _init_bundle and used by every fetch and by the join request; a
     * null or empty value makes the page finish.
     */
    private var _lesson_id : String ?= null
    /**
     * Holds the lesson from the latest successful fetch and is null until then, so every read of
     * it uses safe calls with fallbacks.
     */
    private var _lesson_info : MsgModel.ObjModel? = null
    /**
     * True while _br is registered; the first of finish or onDestroy clears it, so the receiver is
     * unregistered only once.
     */
    private var _br_tag = true

    // Reloads the lesson info when a refresh broadcast arrives
    private val _br = object : BroadcastReceiver(){
        override fun onReceive(_p0: Context?, _p1: Intent?) {
            // Passes the outer activity as the view, so the reload result lands in
            // _get_open_lesson_info just like the onResume fetch.
            _presenter_open_lesson_info(this@OpenLessonInfoActivity)._get_open_lesson_info(_lesson_id)
        }
    }

    override fun onCreate(_save: Bundle?) {
        super.onCreate(_save)

        // Registered before _init_bundle, so a bad id still leaves it registered, and the finish
        // override called from there unregisters it again.
        BroadCastUtil.getIns(this)._get_broadcast("_hz_open_lesson_info",_br)
        // _init_bundle may call finish() on a bad id. Calling finish() does not
        // stop the rest of onCreate.
        _init_bundle()
        // Runs even after a finish() from _init_bundle, so the layout is still set up on a page
        // that is already closing.
        _init_view()
    }

    override fun onResume() {
        super.onResume()

        // onCreate does not fetch, so the first load happens here; each later return to the page
        // refetches and rebinds every view.
        _presenter_open_lesson_info(this)._get_open_lesson_info(_lesson_id)
    }

    /**
     * The section list gets only its layout manager here, and its adapter is attached once lesson
     * info arrives. The enroll button is hidden so it cannot be tapped before whether_enrol is
     * known.
     */
    private fun _init_view(){
        _init_action(R.layout.activity_open_lesson_info_layout_kt)

        (findViewById<TextView>(R.id._action_title)).text = "公开课详情"

        val _lay = LinearLayoutManager(this)
        (findViewById<RecyclerView>(R.id.lesson_info_section_list)).layoutManager = _lay


        (findViewById<Button>(R.id.lesson_info_start_study)).visibility = View.GONE
        (findViewById<Button>(R.id.lesson_info_start_study)).setOnClickListener(this)
    }

    private fun _init_bundle(){
        // The key must match the extra that OpenLessonInfoRecommendAdapter puts when it opens this
        // page.
        _lesson_id = intent.getStringExtra("_lesson_id")

        // Covers both a missing extra and an empty string.
        if(_lesson_id.isNullOrEmpty()){
            Toast.makeText(this,"课程详情ID错误！",Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onClick(_v: View?) {
        when(_v){
            // Compares the tapped view by identity with the enroll button; any other view is
            // ignored.
            findViewById<Button>(R.id.lesson_info_start_study) -> {
                // Disabled with a busy label so repeated taps cannot send a second join request;
                // _get_base_result re-enables it on failure.
                findViewById<Button>(R.id.lesson_info_start_study).isEnabled = false
                findViewById<Button>(R.id.lesson_info_start_study).text = "正在报名中..."

                _presenter_open_lesson_result(this)._join_open_lesson_info(_lesson_id)
            }
        }
    }

    /**
     * _interface_name and _other are not read, so any true result counts as a successful
     * enrollment.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        when(_result){
            false -> {
                // Uses a fixed message when the server sends none, then restores the enroll label
                // and enabled state so the user can retry.
                _hzkj_toast_error(this,_message?:"报名失败")
                findViewById<Button>(R.id.lesson_info_start_study).isEnabled = true
                findViewById<Button>(R.id.lesson_info_start_study).text = "我要报名"
                return
            }

            else -> {
                // Sends the "_hz_open_lesson_mine_list" action before closing; finish also
                // unregisters _br through the override below.
                sendBroadcast(Intent("_hz_open_lesson_mine_list"))
                _hzkj_toast(this,"课程报名成功")
                finish()
            }
        }
    }

    /**
     * Requests no runtime permissions: this callback does nothing and _set_user_permission returns
     * an empty array.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_open_lesson_info(_result: Boolean, _interface_name: String, _model: MsgModel.ObjModel?, _error: String?) {
        when(_result){
            true -> {
                // Stored even when _model is null; every later read then falls back to null text,
                // zero counts, an empty model or empty lists.
                _lesson_info = _model
                ImageUtil.getIns()._load_http_image_none(_lesson_info?.course_pic,findViewById<ImageView>(R.id.lesson_info_image))
                (findViewById<TextView>(R.id.lesson_info_title)).text = _lesson_info?.course_name

                (findViewById<TextView>(R.id.lesson_info_score)).text = "综合评分" +
                        "${_lesson_info?.score_cnt?:0}    " +
                        "${_lesson_info?.learner_cnt?:0}人学过"
                // Stars change only for exact half steps from 0.5 to 5.0; for example, 3.5 makes
                // stars 1–3 full and star 4 half. Any other value, including null or 0, matches no
                // branch and changes no star, and stars a branch does not touch keep their
                // previous background. The score text above shows score_cnt or 0, then learner_cnt
                // or 0.
                when(_lesson_info?.score_cnt){
                    0.5-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star_half)
                    }

                    1.0-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                    }

                    1.5-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_2).setBackgroundResource(R.mipmap.open_lesson_star_half)
                    }

                    2.0-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_2).setBackgroundResource(R.mipmap.open_lesson_star)
                    }

                    2.5-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_2).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_3).setBackgroundResource(R.mipmap.open_lesson_star_half)
                    }

                    3.0-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_2).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_3).setBackgroundResource(R.mipmap.open_lesson_star)
                    }

                    3.5-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_2).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_3).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_4).setBackgroundResource(R.mipmap.open_lesson_star_half)
                    }

                    4.0-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_2).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_3).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_4).setBackgroundResource(R.mipmap.open_lesson_star)
                    }

                    4.5-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_2).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_3).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_4).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_5).setBackgroundResource(R.mipmap.open_lesson_star_half)
                    }

                    5.0-> {
                        findViewById<ImageView>(R.id.lesson_info_star_1).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_2).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_3).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_4).setBackgroundResource(R.mipmap.open_lesson_star)
                        findViewById<ImageView>(R.id.lesson_info_star_5).setBackgroundResource(R.mipmap.open_lesson_star)
                    }
                }

                (findViewById<TextView>(R.id.lesson_info_author)).text = _lesson_info?.teacher

                (findViewById<TextView>(R.id.lesson_info_secinfo)).text = "共${_lesson_info?.section_count}节    " +
                        (_lesson_info?.theme_name?:"")

                (findViewById<TextView>(R.id.lesson_info_remark)).text = _lesson_info?.remark

                (findViewById<RecyclerView>(R.id.lesson_info_section_list))
                        .adapter = OpenLessonInfoSectionAdapter(_lesson_info?:MsgModel.ObjModel(),
                        _lesson_id?:"",
                        this,
                        _lesson_info?.section_list?:ArrayList(),
                        R.layout.activity_open_lesson_info_section_list)

                (findViewById<TextView>(R.id.lesson_info_teacher_remark)).text = _lesson_info?.tec_remark

                (findViewById<TextView>(R.id.open_lesson_learn_info)).text = "他们也在学习"
                (findViewById<TextView>(R.id.lesson_info_study_sum)).text = "${_lesson_info?.member_list?.size?:0}人"

                // Lays the member heads out in five vertical columns. A new layout manager and
                // adapter are attached on every successful fetch, just as the section list gets a
                // new OpenLessonInfoSectionAdapter with an empty model, empty id or empty list as
                // fallbacks.
                val _lay = StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL)
                (findViewById<RecyclerView>(R.id.open_lesson_study_user)).layoutManager = _lay
                (findViewById<RecyclerView>(R.id.open_lesson_study_user)).adapter = OpenLessonInfoHeadAdapter(this,
                        _model?.member_list?: ArrayList(),
                        R.layout.activity_open_lesson_info_head_list)

                (findViewById<Button>(R.id.lesson_info_start_study)).visibility = View.VISIBLE
                // A whether_enrol of "1" shows a review-pending label and removes the click
                // listener. Any other value, including null, shows the enroll label and reattaches
                // this activity as the listener.
                when(_lesson_info?.whether_enrol){
                    "1" -> {
                        (findViewById<Button>(R.id.lesson_info_start_study)).text = "审核中"
                        (findViewById<Button>(R.id.lesson_info_start_study)).setOnClickListener(null)
                    }

                    else -> {
                        (findViewById<Button>(R.id.lesson_info_start_study)).text = "我要报名"
                        (findViewById<Button>(R.id.lesson_info_start_study)).setOnClickListener(this)
                    }
                }
            }
            // A failed fetch is ignored and _error is not shown, so the page keeps its last
            // content; before any success, the enroll button stays hidden.
            false -> {}
        }
    }

    /**
     * Unregisters here, so the receiver is released whenever the page is closed through finish();
     * onDestroy covers a page destroyed without finish().
     */
    override fun finish() {
        // The flag is cleared before unregistering, so the onDestroy that follows this finish
        // skips a second unregister.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        // Uses the same guard as finish, so only one of the two paths calls _get_un_broadcast.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
