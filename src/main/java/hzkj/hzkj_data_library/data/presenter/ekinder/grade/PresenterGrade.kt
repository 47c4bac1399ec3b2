/*
 * Presenters for the grade screens: the first-level entries, their sections, the classes of a term
 * and their children, the files of a section, and a bulk review. Each read builds a parameter map
 * keyed by "_interface_name" and hands it, with the reply's model class, to _list_request. Each
 * one then forwards the callback to a single view method. The review instead goes through
 * _result_request to the base result view. The file list is the only paged query here, and the
 * presenter keeps no state between calls, so its ten filters must be passed again on every page
 * call.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.grade

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeFileListModel
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeListModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeFileListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeListInterface

/**
 * The sections under a first-level entry (_id).
 */
class PresenterGradeChildListImpl(val _view: ViewGradeChildListInterface?) {

    /**
     * The entry id is sent as "parent_id". The list arrives in one piece, so the view gets null
     * for the page, the refresh flag and the extra argument.
     */
    fun _get_grade_child_list(_id: String) =
            _list_request(mapOf("_interface_name" to "/api/hz/grade/get_grade_child_list", "parent_id" to _id),
                    GradeChildListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_grade_child_list(_result, _path, _rows, _error, null, null, null)
            }
}

class PresenterGradeClassChildListImpl(val _view: ViewGradeClassChildListInterface?) {

    /**
     * Both the term and the class are sent, and the children come back as one unpaged list.
     */
    fun _get_grade_class_child_list(_term_id: String, _class_id: String) =
            _list_request(mapOf("_interface_name" to "/api/hz/grade/get_grade_class_child_list", "term_id" to _term_id, "class_id" to _class_id),
                    GradeClassChildListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_grade_class_child_list(_result, _path, _rows, _error, null, null, null)
            }
}

class PresenterGradeClassListImpl(val _view: ViewGradeClassListInterface?) {

    /**
     * Only the term filters the classes.
     */
    fun _get_grade_class_list(_term_id: String) =
            _list_request(mapOf("_interface_name" to "/api/hz/grade/get_grade_class_list", "term_id" to _term_id),
                    GradeClassListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_grade_class_list(_result, _path, _rows, _error, null, null, null)
            }
}

/**
 * The files of a section (_code, _sec_id) filtered by term, class, month, week, child and a search
 * key, page by page.
 */
class PresenterGradeFileListImpl(val _view: ViewGradeFileListInterface?) {

    /**
     * A refresh starts at page 1. Since the presenter stores no filters, the caller supplies all
     * ten, and _term_is_default travels as "is_default".
     */
    fun _get_grade_file_list_refresh(_code: String, _term_id: String, _term_is_default: String, _class_id: String, _file_type: String,
                                     _sec_id: String, _month_id: String, _week_id: String, _infant_id: String, _search_key: String) =
            _get_grade_file_list(mapOf("code" to _code, "term_id" to _term_id, "is_default" to _term_is_default, "class_id" to _class_id,
                    "file_type" to _file_type, "sec_id" to _sec_id, "month_id" to _month_id, "week_id" to _week_id, "infant_id" to _infant_id,
                    "search_key" to _search_key), 1, true)

    /**
     * This builds the same map as the refresh. _page is the last page shown, so a load with _page
     * 2 asks for page 3.
     */
    fun _get_grade_file_list_load(_code: String, _term_id: String, _term_is_default: String, _class_id: String, _file_type: String,
                                  _sec_id: String, _month_id: String, _week_id: String, _infant_id: String, _search_key: String, _page: Int) =
            _get_grade_file_list(mapOf("code" to _code, "term_id" to _term_id, "is_default" to _term_is_default, "class_id" to _class_id,
                    "file_type" to _file_type, "sec_id" to _sec_id, "month_id" to _month_id, "week_id" to _week_id, "infant_id" to _infant_id,
                    "search_key" to _search_key), _page + 1, false)

    /**
     * Adding the pair creates a new map and leaves _params unchanged; if _params already held
     * "_interface_name", the pair's value would replace it.
     */
    private fun _get_grade_file_list(_params: Map<String, Any?>, _page: Int, _refresh: Boolean) =
            _list_request(_params + ("_interface_name" to "/api/hz/grade/get_grade_file_list"),
                    GradeFileListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_grade_file_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

class PresenterGradeListImpl(val _view: ViewGradeListInterface?) {

    /**
     * The first-level entries come all at once, with no parameters beyond the endpoint.
     */
    fun _get_grade_list() =
            _list_request(mapOf("_interface_name" to "/api/hz/grade/get_grade_list"), GradeListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_grade_list(_result, _path, _rows, _error, null, null, null)
            }
}

/**
 * Marks every file matching the filters as reviewed.
 */
class PresenterGradeResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * It sends the file-list filters except file_type, under the same keys the list uses (the
     * default flag again as "is_default"), plus a remark, and reports to the base result view.
     */
    fun _insert_grade_all(_code: String, _term_id: String, _term_is_default: String, _class_id: String, _sec_id: String, _month_id: String,
                          _week_id: String, _infant_id: String, _search_key: String, _remark: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/grade/insert_grade_all", "code" to _code, "term_id" to _term_id,
                    "is_default" to _term_is_default, "class_id" to _class_id, "sec_id" to _sec_id, "month_id" to _month_id,
                    "week_id" to _week_id, "infant_id" to _infant_id, "search_key" to _search_key, "remark" to _remark))
}
