/*
 * Shows one lesson's preparation record as a web page, keyed by instance and lesson, with a
 * HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.lessonlibrary.domain.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：课件库 评定详情 (web) */
class LessonLibraryRecoderInfoActivity : WebPageActivity() {

    /**
     * Lazy, so the intent is read on first use rather than at construction; a missing extra gives
     * 详情.
     */
    override val _activity_title by lazy { intent.getStringExtra("_activity_title") ?: "详情" }

    override fun _get_url() = _page_url("/app/lessonlibrary/lessonLibraryRecoderInfoView", "_inst_id", "_lesson_id")

    override fun _get_js() = HzkjJSMethod(this)
}
