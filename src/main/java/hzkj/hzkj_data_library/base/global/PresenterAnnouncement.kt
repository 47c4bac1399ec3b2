/*
 * Builds the announcement presenters, each a new instance wrapping the given view, which may be
 * null. Only the comment-result factory declares an interface as its return type. The others
 * expose the concrete Impl class to callers.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.PresenterAnnouncementListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.PresenterAnnouncementResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.PresenterAnnouncementTypeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result.PresenterAnnouncementCommentResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result.PresenterAnnouncementCommentResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementListInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementTypeListInterface

// The presenters of the announcement module.
fun _presenter_announcement_comment_result(_view: ViewBaseResultInterface?): PresenterAnnouncementCommentResultInterface =
        PresenterAnnouncementCommentResultImpl(_view)

/**
 * Returns a new list presenter on each call. Callers keep their own instance.
 */
fun _presenter_announcement_list(_view: ViewAnnouncementListInterface?) = PresenterAnnouncementListImpl(_view)

/**
 * Takes the same base result view type as the comment-result factory but builds a separate
 * presenter class.
 */
fun _presenter_announcement_result(_view: ViewBaseResultInterface?) = PresenterAnnouncementResultImpl(_view)

/**
 * The view is passed through unchanged. Null is accepted because the parameter is nullable.
 */
fun _presenter_announcement_type_list(_view: ViewAnnouncementTypeListInterface?) = PresenterAnnouncementTypeListImpl(_view)
