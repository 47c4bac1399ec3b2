package com.melsatia.kotlin.announcement.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.kotlin.announcement.comment.add.AnnouncementCommentAddActivity
import com.melsatia.org.dh.R

/** 功能：公告详情 (web), opened from the announcement list and from a 'noticeBoard' work message */
class AnnouncementInfoActivity : WebPageActivity() {

    override val _activity_title = "公告详情"

    override val _menu_screen = AnnouncementCommentAddActivity::class.java
    override val _menu = R.menu.announcement_info_menu

    override fun _get_url() = _page_url("/app/announcement/announcementInfoView", "_announcement_id", "_announcement_type", "_announcement_sector_id")
}
