/*
 * Three presenters, each sending one request through the shared helpers and handing the parsed
 * answer to its nullable view on the main thread. A null view still sends the request but drops
 * the answer. The lists go through _list_request and the publish goes through _result_request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementListInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementTypeListInterface

/**
 * The announcements, newest first, page by page.
 */
class PresenterAnnouncementListImpl(val _view: ViewAnnouncementListInterface?) {

    fun _get_announcement_list_refresh() = _get_announcement_list(1, true)

    /**
     * Example: after a refresh the view holds page 1, so load(1) posts page_no 2, and load(2)
     * posts page_no 3.
     */
    fun _get_announcement_list_load(_page: Int) = _get_announcement_list(_page + 1, false)

    /**
     * _page and _refresh are captured per call and returned with the rows, so the view can tell
     * which page each answer belongs to even when calls overlap.
     */
    private fun _get_announcement_list(_page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/announcement/get_announcement_list"),
                    AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_announcement_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * Publishes an announcement (_param: its fields as JSON) in a column.
 */
class PresenterAnnouncementResultImpl(val _view: ViewBaseResultInterface?) {

    fun _insert_announcement_info(_sector_id: String?, _param: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/announcement/insert_announcement_info",
                    "sector_id" to _sector_id, "param" to _param))
}

/**
 * Unpaged: with no _page, no page_no or page_size is posted, and the view gets null for its last
 * three arguments.
 */
class PresenterAnnouncementTypeListImpl(val _view: ViewAnnouncementTypeListInterface?) {

    fun _get_announcement_type_list() =
            _list_request(mapOf("_interface_name" to "/api/hz/announcement/get_announcement_type_list"),
                    AnnouncementTypeListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_announcement_type_list(_result, _path, _rows, _error, null, null, null)
            }
}
