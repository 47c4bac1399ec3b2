/*
 * Lists and records the current user's body temperatures. The list class sends paged requests
 * filtered by creator _user_id. The result class posts one reading with its fever flag and its
 * time of entry. Refresh and load share one private request, so the page sent and the page
 * reported to the view always match.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.temperature

import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.temperature.ViewTemperatureListInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The staff's body temperatures; from 37.3 on a temperature counts as a fever (temp_status "1").

/**
 * The user's temperatures, newest first, page by page.
 */
class PresenterTemperatureListImpl(val _view: ViewTemperatureListInterface?) {

    fun _get_temperature_list_refresh() = _get_temperature_list(1, true)

    fun _get_temperature_list_load(_page: Int) = _get_temperature_list(_page + 1, false)

    private fun _get_temperature_list(_page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/temperature/get_temperature_list", "creator" to _user_id),
                    TemperatureListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_temperature_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

class PresenterTemperatureResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * temp_status is derived from the text: "37.3" or "38" gives "1", and "36.8" gives "0". Null,
     * or text that is not a number, counts as 0.0 and gives "0". enter_date is the device's
     * current time as yyyy-MM-dd HH:mm.
     */
    fun _insert_temperature_info(_temperature: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/temperature/insert_temperature_info", "temperature" to _temperature,
                    "temp_status" to if ((_temperature?.toDoubleOrNull() ?: 0.0) >= 37.3) "1" else "0",
                    "enter_date" to SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())))
}
