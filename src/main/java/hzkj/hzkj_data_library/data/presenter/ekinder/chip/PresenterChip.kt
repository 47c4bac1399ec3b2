/*
 * Reads and writes the photo records: a paged list found by a search key, one record with its
 * pictures, and the saving of a new record. The list's refresh and load entry points both go
 * through one private method. That method puts the page number into the request and returns it,
 * with the refresh flag, to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chip

import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipListInterface

/**
 * The photo albums by month, page by page, found by _search_key.
 */
class PresenterChipListImpl(val _view: ViewChipListInterface?) {

    fun _get_chip_list_refresh(_search_key: String?) = _get_chip_list(_search_key, 1, true)

    /**
     * Asks for the page after _page: a screen holding page 2 requests page 3, and the view is told
     * page 3 with refresh false.
     */
    fun _get_chip_list_load(_search_key: String?, _page: Int) = _get_chip_list(_search_key, _page + 1, false)

    /**
     * The page goes as _list_request's own argument, not inside the parameter map.
     */
    private fun _get_chip_list(_search_key: String?, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/chip/get_chip_list", "search_key" to _search_key),
                    ChipListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_chip_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * Saves a record: its text and its pictures (_attach_list: a JSON array of {id, file_path}).
 */
class PresenterChipResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * _attach_list is sent as given under "attachList", and the name under "name".
     */
    fun _insert_chip_info(_name: String, _attach_list: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/chip/insert_chip_info", "name" to _name, "attachList" to _attach_list))
}

/**
 * One record with its pictures.
 */
class PresenterChipInfoImpl(val _view: ViewChipInfoInterface?) {

    /**
     * The id may be null and is passed on as given; the reply is read as the record-with-pictures
     * model.
     */
    fun _get_chip_info(_id: String?) =
            _info_request(mapOf("_interface_name" to "/api/hz/chip/get_chip_info", "id" to _id),
                    ChipListModel.MsgModel.ObjModel.ListModel.FragsModel::class.java) { _result, _path, _model, _error ->
                _view?._get_chip_info(_result, _path, _model, _error)
            }
}
