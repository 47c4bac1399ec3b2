/*
 * Sends one comment as a write through _result_request and reports the outcome to the view's
 * _get_base_result on the main thread.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result

import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

interface PresenterAnnouncementCommentResultInterface {
    fun _insert_announcement_comment_info(_announcement_id: Int, _announcement_type: String?, _comment: String)
}

/**
 * A comment on an announcement.
 */
class PresenterAnnouncementCommentResultImpl(val _view: ViewBaseResultInterface?) : PresenterAnnouncementCommentResultInterface {

    /**
     * The type is posted under the key content_type, not announcement_type. The id goes into the
     * form as an Int, and a null type is still put in the map.
     */
    override fun _insert_announcement_comment_info(_announcement_id: Int, _announcement_type: String?, _comment: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/announcement/insert_announcement_comment_info",
                    "announcement_id" to _announcement_id, "content_type" to _announcement_type, "comment" to _comment))
}
