/*
 * Plays one section of an open lesson in a rotatable video player and lets the user rate that
 * section. onCreate reads the lesson and section index from the intent, fills the header texts,
 * then builds the player; rotation stays disabled until the player reports it is prepared. Rating
 * is a two-step exchange: a star-info query decides whether the star dialog opens, and the
 * dialog's confirm sends the score, whose result arrives in _get_base_result. The give button is
 * disabled for the whole exchange and turned back on where the exchange ends. Lifecycle callbacks
 * pause, resume and release whichever player, fullscreen or inline, is currently showing.
 */
package com.melsatia.kotlin.openlesson.play

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.openlessonpager.OpenLessonStarDialog
import com.melsatia.org.dh.R
import com.melsatia.org.util.toast.CcViewInject
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_open_lesson_result
import hzkj.hzkj_data_library.base.global._presenter_open_lesson_star_info
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonStarInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonStarInfoInterface
import hzkj.hzkj_data_library.ui.video.LandLayoutVideo

import java.util.HashMap

/**
 * 公开课-播放界面
 */
class OpenLessonPlayActivity : BaseActivity() , View.OnClickListener ,
    ViewOpenLessonStarInfoInterface , ViewBaseResultInterface{

    /** 课程信息 */
    private var _lesson_info : OpenLessonInfoModel.MsgModel.ObjModel?=null
    /** 课程章节 */
    private var _section_info : OpenLessonInfoModel.MsgModel.ObjModel.SectionListModel?=null

    /**
     * Requests no runtime permissions, so the empty array leaves _get_user_permission with nothing
     * to do.
     */
    override fun _set_user_permission(): Array<String>? = arrayOf()
    override fun _get_user_permission() {
    }

    /** 选定的章节 */
    private var _lesson_index = 0

    /**
     * 配置视频 屏幕旋转
     */
    private var _orientation_util: OrientationUtils? = null
    /** 是否播放 */
    private var _is_play = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_lesson_play_layout_kt)
        // Order matters: _init_view and _load_video both read _section_info, which only
        // _init_bundle sets.
        _init_bundle()
        _init_view()
        _load_video()
    }

    /**
     * 初始化视图组件
     */
    private fun _init_view(){
        findViewById<ImageView>(R.id.lesson_play_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.lesson_play_share).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.lesson_play_home).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.lesson_play_ask).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.lesson_play_give).setOnClickListener(this)
        findViewById<Button>(R.id.lesson_play_next).setOnClickListener(this)

        findViewById<TextView>(R.id.lesson_play_title).text = _section_info?.section_name
        // Missing duration or play count shows as 0, so a section with neither gives "0分钟   播放0次".
        findViewById<TextView>(R.id.lesson_play_count).text = "${_section_info?.duration?:0}分钟   播放${_section_info?.open_no?:0}次"
        findViewById<TextView>(R.id.lesson_play_remark).text = _section_info?.remark
        // Counts every section of the lesson, not just the selected one; a lesson without a
        // section list shows 共0个小节.
        findViewById<TextView>(R.id.lesson_play_section_count).text = "共${_lesson_info?.section_list?.size?:0}个小节"
    }

    /**
     * 初始化intent参数
     */
    private fun _init_bundle(){
        // The whole lesson model arrives serialized under "_lesson_info"; the index picks which
        // entry of its section_list to play and defaults to the first.
        val _lesson_info = intent.getSerializableExtra("_lesson_info")
        _lesson_index = intent.getIntExtra("_lesson_index" , 0)
        if (_lesson_info == null){
            CcViewInject.toast("课程信息错误！")
            finish()
        }else{
            this._lesson_info = _lesson_info as OpenLessonInfoModel.MsgModel.ObjModel
            // The selected section is looked up once here and then reused for the header texts and
            // the video URL.
            this._section_info = this._lesson_info?.section_list?.get(_lesson_index)
        }
    }

    override fun onClick(view: View?) {
        // Views are matched by identity against fresh findViewById lookups, so each branch
        // corresponds to one listener set in _init_view.
        if (view == findViewById<ImageView>(R.id.lesson_play_back)){
            finish()
        }else if (
            view == findViewById<ImageView>(R.id.lesson_play_share) ||
            view == findViewById<RelativeLayout>(R.id.lesson_play_home) ||
            view == findViewById<RelativeLayout>(R.id.lesson_play_ask) ||
            view == findViewById<Button>(R.id.lesson_play_next)){
            // Share, home, ask and next have no action yet beyond this toast.
            _hzkj_toast(this , "功能暂未开放，敬请期待")
        }else if (view == findViewById<RelativeLayout>(R.id.lesson_play_give)){
            // Disabled so repeated taps cannot start a second rating exchange; the callbacks below
            // turn it back on when the exchange ends, while a confirmed score waits for
            // _get_base_result.
            findViewById<RelativeLayout>(R.id.lesson_play_give).isEnabled = false
            _presenter_open_lesson_star_info(this).apply {
                // Asks whether this user has already scored the selected section; the answer
                // arrives in _get_open_lesson_star_info.
                this._get_open_lesson_star_info(_lesson_info?.course_id.toString(), _lesson_info?.section_list?.get(_lesson_index)?.section_id.toString())
            }
        }
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        // Receives the outcome of the score sent from onClickRight; the button is re-enabled first
        // so the user can try again after a failure.
        findViewById<RelativeLayout>(R.id.lesson_play_give).isEnabled = true
        if (!_result) {
            // Falls back to a generic failure text when the server sends no message.
            _hzkj_toast_error(this , _message?:"评分失败")
            return
        }else{
            _hzkj_toast(this , "评分成功")
        }
    }

    override fun _get_open_lesson_star_info(
        _result: Boolean,
        _interface_name: String,
        _model: OpenLessonStarInfoModel.MsgModel.ObjModel?,
        _error: String?
    ) {
        if (!_result){
            findViewById<RelativeLayout>(R.id.lesson_play_give).isEnabled = true
            _hzkj_toast_error(this , _error?:"评分失败")
            return
        }else{
            // "0" means not yet scored, so the dialog opens; any other value, including a null
            // model, is treated as already scored.
            if (_model?.whether_score == "0"){
                //点评->弹框
                OpenLessonStarDialog.getIns(this, null).setDoubleBtn(null , null , object : OpenLessonStarDialog.OnDoubleBtnClick{
                    // Cancelling ends the exchange without any request, so the button has to be
                    // re-enabled here.
                    override fun onClickLeft(v: View) {
                        findViewById<RelativeLayout>(R.id.lesson_play_give).isEnabled = true
                    }

                    // The chosen star count is sent as a string together with the current section
                    // id; the button stays disabled until _get_base_result.
                    override fun onClickRight(v: View, _star_value: Int) {
                        _presenter_open_lesson_result(this@OpenLessonPlayActivity).apply {
                            this._score_open_lesson_section(_star_value.toString() , _lesson_info?.section_list?.get(this@OpenLessonPlayActivity._lesson_index)?.section_id.toString())
                        }
                    }
                })
            }else{
                //已点评
                findViewById<RelativeLayout>(R.id.lesson_play_give).isEnabled = true
                _hzkj_toast(this , "该章节您已评分")
            }
        }
    }

    /**
     * 加载视频
     */
    private fun _load_video(){
        val _video_path = _section_info?.url

        // The orientation helper wraps the inline player and starts disabled, so the screen cannot
        // rotate before a video is prepared.
        _orientation_util = OrientationUtils(this, findViewById<LandLayoutVideo>(R.id.lesson_play_video))

        _orientation_util?.setEnable(false)

        // Touch gestures and auto-rotation are off, fullscreen can be locked, the seek ratio is 1
        // and playback streams without caching.
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setSeekRatio(1f)
            .setUrl(_video_path)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // Once prepared, rotation is enabled and _is_play is set, which later gates the
                // release in onDestroy and the rotation handling in onConfigurationChanged.
                override fun onPrepared(url: String, vararg objects: Any) {
                    Debuger.printfError("***** onPrepared **** " + objects[0]);
                    Debuger.printfError("***** onPrepared **** " + objects[1]);
                    super.onPrepared(url, objects)
                    //开始播放了才能旋转和全屏
                    _orientation_util?.setEnable(true)
                    _is_play = true
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any) {
                    super.onEnterFullscreen(url, objects)
                    Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                    Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                }

                override fun onAutoComplete(url: String, vararg objects: Any) {
                    super.onAutoComplete(url, objects)
                }

                override fun onClickStartError(url: String, vararg objects: Any) {
                    super.onClickStartError(url, objects)
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, objects)
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                    // Leaving fullscreen puts the orientation helper back to portrait.
                    if (null != _orientation_util)
                        _orientation_util?.backToProtVideo()
                }
            }).setLockClickListener(object : LockClickListener {
                // Locking disables rotation and unlocking restores it, which keeps
                // onConfigurationChanged from acting on rotations while the player is locked.
                override fun onClick(view: View?, lock: Boolean) {
                    if (null != _orientation_util) {
                        //配合下方的onConfigurationChanged
                        _orientation_util?.setEnable(!lock)
                    }
                }
            }).setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                Debuger.printfLog(" progress $progress secProgress $secProgress currentPosition $currentPosition duration $duration");
            }
            .build(findViewById<LandLayoutVideo>(R.id.lesson_play_video))

        // The fullscreen button both rotates through the helper and opens the fullscreen window,
        // passing true for both of the player's flags.
        findViewById<LandLayoutVideo>(R.id.lesson_play_video).getFullscreenButton().setOnClickListener {
            // 横屏按钮
            _orientation_util?.resolveByClick()

            // 进入全屏
            findViewById<LandLayoutVideo>(R.id.lesson_play_video).startWindowFullscreen(this, true, true)
        }

    }

    /**
     * 获取当前播放的对象
     */
    private fun _get_cur_play(): GSYVideoPlayer{
        // While fullscreen, a separate full-window player is shown, so pause, resume and release
        // must target it rather than the inline view.
        return if (findViewById<LandLayoutVideo>(R.id.lesson_play_video).getFullWindowPlayer() != null) {
            findViewById<LandLayoutVideo>(R.id.lesson_play_video).getFullWindowPlayer()
        } else findViewById<LandLayoutVideo>(R.id.lesson_play_video)
    }

    /** 是否当前暂停 */
    private var _is_pause = false

    override fun onPause() {
        // Stops whichever player is visible before the activity pauses; _is_pause then blocks
        // rotation handling until onResume.
        _get_cur_play().onVideoPause()
        super.onPause()
        _is_pause = true
    }

    override fun onResume() {
        // Resumes the same visible player and clears _is_pause so rotations are handled again.
        _get_cur_play().onVideoResume()
        super.onResume()
        _is_pause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only after onPrepared has set _is_play, while the orientation
        // listener is released in any case.
        if (_is_play){
            _get_cur_play().release()
        }
        if (_orientation_util != null)
            _orientation_util?.releaseListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (_is_play && !_is_pause){
            // Rotation is forwarded to the player only while it plays and is not paused, letting
            // it enter or leave fullscreen to match the new orientation.
            findViewById<LandLayoutVideo>(R.id.lesson_play_video).onConfigurationChanged(this , newConfig , _orientation_util)
        }
    }
}
