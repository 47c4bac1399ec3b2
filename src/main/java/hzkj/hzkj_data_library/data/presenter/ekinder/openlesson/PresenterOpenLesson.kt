/*
 * Builds requests for the open lesson endpoints and forwards each answer to a view. One private
 * method serves three lists (now, old, mine): it takes the endpoint name and a tag, and the tag
 * comes back to the view in the extra map so one view can route the answers. Course info and a
 * section's star info each come back as one model. Enrolling and scoring go through the shared
 * result helper, with nullable ids passed as given.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.openlesson

import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonListModel
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonStarInfoModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonStarInfoInterface

// The open lessons: courses running now, past ones, the user's own, one course, its scores.
private const val _PATH = "/api/hz/openlesson/"

/**
 * The course lists; _other["_type"] tells the now ("_now") and past ("_old") lists apart.
 */
class PresenterOpenLessonListImpl(val _view: ViewOpenLessonListInterface?) {

    /**
     * Refresh asks for page 1 with the flag true. Each matching load asks for the page after the
     * one passed, so 2 gives page 3.
     */
    fun _get_open_lesson_now_list_refresh() = _get_list("get_open_lesson_now_list", "_now", 1, true)

    fun _get_open_lesson_now_list_load(_page: Int) = _get_list("get_open_lesson_now_list", "_now", _page + 1, false)

    fun _get_open_lesson_old_list_refresh() = _get_list("get_open_lesson_old_list", "_old", 1, true)

    fun _get_open_lesson_old_list_load(_page: Int) = _get_list("get_open_lesson_old_list", "_old", _page + 1, false)

    /**
     * The mine list is tagged "_mine", a third value beside now and past.
     */
    fun _get_open_lesson_mine_list_refresh() = _get_list("get_open_lesson_mine_list", "_mine", 1, true)

    fun _get_open_lesson_mine_list_load(_page: Int) = _get_list("get_open_lesson_mine_list", "_mine", _page + 1, false)

    // The main page shows the first page of each.
    fun _get_open_lesson_main_now_list() = _get_list("get_open_lesson_now_list", "_now", 1, true)

    /**
     * This sends the same request and tag as the past-list refresh, so the view cannot tell the
     * two apart.
     */
    fun _get_open_lesson_main_old_list() = _get_list("get_open_lesson_old_list", "_old", 1, true)

    private fun _get_list(_method: String, _type: String, _page: Int, _refresh: Boolean) {
        // A new map holding the tag is built on each call, so no two answers share one.
        _list_request(mapOf("_interface_name" to _PATH + _method), OpenLessonListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
            _view?._get_open_lesson_list(_ok, _path, _rows, _error, _page, _refresh, hashMapOf<String, Any>("_type" to _type))
        }
    }
}

class PresenterOpenLessonInfoImpl(val _view: ViewOpenLessonInfoInterface?) {

    fun _get_open_lesson_info(_course_id: String?) {
        // A null course id is still put in the map under id; what happens next is up to the
        // helper.
        _info_request(mapOf("_interface_name" to _PATH + "get_open_lesson_info", "id" to _course_id), OpenLessonInfoModel.MsgModel.ObjModel::class.java) { _ok, _path, _model, _error ->
            _view?._get_open_lesson_info(_ok, _path, _model, _error)
        }
    }
}

/**
 * Whether the user has scored a section of a course.
 */
class PresenterOpenLessonStarInfoImpl(val _view: ViewOpenLessonStarInfoInterface?) {

    fun _get_open_lesson_star_info(_course_id: String?, _section_id: String?) {
        // Sends both the course id and the section id, and either may be null.
        _info_request(mapOf("_interface_name" to _PATH + "get_open_lesson_star_info", "course_id" to _course_id, "section_id" to _section_id),
                OpenLessonStarInfoModel.MsgModel.ObjModel::class.java) { _ok, _path, _model, _error ->
            _view?._get_open_lesson_star_info(_ok, _path, _model, _error)
        }
    }
}

/**
 * Enrolling in a course or one of its sections, and scoring a section (1 to 5 stars).
 */
class PresenterOpenLessonResultImpl(val _view: ViewBaseResultInterface?) {

    fun _join_open_lesson_info(_course_id: String?) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "join_open_lesson_info", "course_id" to _course_id))

    /**
     * Enrolling in a section also names its course, in the order course then section.
     */
    fun _join_open_lesson_section_info(_course_id: String?, _section_id: String?) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "join_open_lesson_section_info", "course_id" to _course_id, "section_id" to _section_id))

    /**
     * Here the score comes before the section id, and it is a string, for example "4".
     */
    fun _score_open_lesson_section(_score: String?, _section_id: String?) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "score_open_lesson_section", "score" to _score, "section_id" to _section_id))
}
