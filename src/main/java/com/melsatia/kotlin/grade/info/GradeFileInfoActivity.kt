package com.melsatia.kotlin.grade.info

import com.melsatia.kotlin.util.web.WebPageActivity

/** 功能：检查批阅 - 文件详情 (web): the file with its review for the term, class and section */
class GradeFileInfoActivity : WebPageActivity() {

    override val _activity_title = "文件详情"

    override fun _get_url() = _page_url("/app/grade/gradeFileInfoView", "_content_id", "_file_type", "_file_path", "_sec_id", "_creator",
            "_task_no", "_class_id", "_review_mode", "_term_id", "_is_default", "_code")
}
