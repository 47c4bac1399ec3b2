/*
 * Shows one lesson's standard page, titled by the "_activity_title" extra or 详情, with a
 * HzkjJSMethod built on this activity.
 */
package com.melsatia.kotlin.lessonlibrary.domain.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：课件库 标准详情 (web) */
class LessonLibraryStandardInfoActivity : WebPageActivity() {

    /**
     * Lazy, so the intent is read only on first use.
     */
    override val _activity_title by lazy { intent.getStringExtra("_activity_title") ?: "详情" }

    /**
     * Besides the lesson id, the page receives the type, search, three theme levels, grade and
     * topic.
     */
    override fun _get_url() = _page_url("/app/lessonlibrary/lessonLibraryStandardInfoView", "_lesson_id", "_param_lesson_type", "_param_search",
            "_param_theme_id", "_param_theme_id_1", "_param_theme_id_2", "_param_grade_id", "_param_topic_id")

    override fun _get_js() = HzkjJSMethod(this)
}
