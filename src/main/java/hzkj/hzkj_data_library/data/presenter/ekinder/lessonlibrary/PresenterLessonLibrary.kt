/*
 * Presenters for the lesson library. Both lesson lists, by domain and by theme, go through the
 * file's private _get_lesson_page. That helper appends the endpoint name to the caller's filters,
 * asks _list_request for the page and reports to the domain-list view method, so either presenter
 * can feed the same view interface. Themes are fetched whole and reported as page 1 with refresh
 * true, while preparation records are paged like the lessons. Nullable filters go into the maps as
 * given.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.lessonlibrary

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainListModel
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryRecoderListModel
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryThemeListModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryDomainListInterface
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryRecoderListInterface
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryThemeListInterface

// The lesson library: lessons by domain, by theme, and the themes themselves.
private const val _PATH = "/api/hz/lessonlibrary/"

// A page of lessons (the first on a refresh, the one after _page on a load).
private fun _get_lesson_page(_view: ViewLessonLibraryDomainListInterface?, _method: String, _params: Map<String, Any?>, _page: Int, _refresh: Boolean) {
    // The "_interface_name" pair is added last, so it wins over any key of that name in _params.
    // The view gets back the page and refresh flag that were passed in.
    _list_request(_params + ("_interface_name" to _PATH + _method), LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
        _view?._get_lesson_library_domain_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
    }
}

/**
 * Lessons filtered by theme (three levels), grade and a search key.
 */
class PresenterLessonLibraryDomainListImpl(val _view: ViewLessonLibraryDomainListInterface?) {

    /**
     * A refresh starts at page 1, with every filter supplied again.
     */
    fun _get_lesson_library_domain_list_refresh(_theme_id: String?, _theme_1_id: String?, _theme_2_id: String?, _grade_id: String?, _search_key: String?) =
            _get_list(_theme_id, _theme_1_id, _theme_2_id, _grade_id, _search_key, 1, true)

    /**
     * _page is the last page loaded, so _page 4 requests page 5.
     */
    fun _get_lesson_library_domain_list_load(_theme_id: String?, _theme_1_id: String?, _theme_2_id: String?, _grade_id: String?, _search_key: String?, _page: Int) =
            _get_list(_theme_id, _theme_1_id, _theme_2_id, _grade_id, _search_key, _page + 1, false)

    /**
     * The search key is sent as "title", while the three theme levels and the grade keep their own
     * keys.
     */
    private fun _get_list(_theme_id: String?, _theme_1_id: String?, _theme_2_id: String?, _grade_id: String?, _search_key: String?, _page: Int, _refresh: Boolean) =
            _get_lesson_page(_view, "get_lesson_library_domain_list", mapOf("theme_id" to _theme_id, "theme_1_id" to _theme_1_id,
                    "theme_2_id" to _theme_2_id, "grade_id" to _grade_id, "title" to _search_key), _page, _refresh)
}

/**
 * The lessons of one theme ("" for all), or found by a search key.
 */
class PresenterLessonLibraryThemeLessonListImpl(val _view: ViewLessonLibraryDomainListInterface?) {

    /**
     * This uses the same helper as the domain list, sending only the theme and the search key (as
     * "title").
     */
    fun _get_lesson_library_theme_lesson_list_refresh(_theme_id: String?, _search_key: String?) =
            _get_lesson_page(_view, "get_lesson_library_theme_lesson_list", mapOf("theme_id" to _theme_id, "title" to _search_key), 1, true)

    /**
     * The caller passes the last loaded page, and the next one is requested with refresh false.
     */
    fun _get_lesson_library_theme_lesson_list_load(_theme_id: String?, _search_key: String?, _page: Int) =
            _get_lesson_page(_view, "get_lesson_library_theme_lesson_list", mapOf("theme_id" to _theme_id, "title" to _search_key), _page + 1, false)
}

/**
 * The themes: those below a parent at a level, or found by a search key.
 */
class PresenterLessonLibraryThemeListImpl(val _view: ViewLessonLibraryThemeListInterface?) {

    /**
     * The theme search sends its key as "name" and nothing else.
     */
    fun _get_lesson_library_search_theme_list(_search_key: String?) = _get_themes("get_lesson_library_search_theme_list", mapOf("name" to _search_key))

    /**
     * The grade, parent and level pick the themes below a parent, and the search key also travels
     * as "name".
     */
    fun _get_lesson_library_theme_list(_grade_id: String?, _parent_id: String?, _level: String?, _search_key: String?) =
            _get_themes("get_lesson_library_theme_list", mapOf("grade_id" to _grade_id, "parent_id" to _parent_id, "level" to _level, "name" to _search_key))

    private fun _get_themes(_method: String, _params: Map<String, Any?>) {
        // Both theme queries share one view method and always report page 1, refresh true and an
        // empty HashMap.
        _list_request(_params + ("_interface_name" to _PATH + _method), LessonLibraryThemeListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_lesson_library_theme_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * Who prepared a lesson (its preparation records), page by page, found by a part of their name.
 */
class PresenterLessonLibraryRecoderListImpl(val _view: ViewLessonLibraryRecoderListInterface?) {

    fun _get_lesson_library_recoder_list_refresh(_lesson_id: String?, _search_key: String?) = _get_list(_lesson_id, _search_key, 1, true)

    fun _get_lesson_library_recoder_list_load(_lesson_id: String?, _search_key: String?, _page: Int) = _get_list(_lesson_id, _search_key, _page + 1, false)

    /**
     * The lesson id is sent under the key "theme_id" and the name filter as "preparer_name"; the
     * page and refresh flag go to the view as requested.
     */
    private fun _get_list(_lesson_id: String?, _search_key: String?, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to _PATH + "get_lesson_library_recoder_list", "theme_id" to _lesson_id, "preparer_name" to _search_key),
                    LessonLibraryRecoderListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
                _view?._get_lesson_library_recoder_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
            }
}
