/*
 * Sends the infant disease-check requests and hands each answer to its view. The class list,
 * infant list, sick list, unchecked-day list and disease-type list go through _list_request, and
 * their rows are forwarded as page 1 with refresh true. The overall list, the holiday info and the
 * check status use _request with a fresh model instance and cast the answer back to that model.
 * Adding a disease type uses _info_request, and the writes pass the view itself to
 * _result_request. Class and day travel as class_id and check_date on the calls that take them.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.sickness

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessAllListModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessClassListModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessHolidayInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessListModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessNoneListModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessStatusInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessTypeAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._HZ_NET_ERROR
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessAllListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessClassListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessHolidayInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessNoneListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessStatusInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessTypeAddInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessTypeListInterface
import org.json.JSONObject

// The sickness (infant disease check) module: per class and day, the infants found sick.

/**
 * The kindergarten's infant count and its grades with their classes.
 */
class PresenterSicknessAllListImpl(val _view: ViewSicknessAllListInterface?) {

    /**
     * The first and third callback arguments are ignored; success and message come only from the
     * msg of the parsed model.
     */
    fun _get_sickness_all_list() =
            _request(null, mapOf("_interface_name" to "/api/hz/sickness/get_sickness_all_list"), SicknessAllListModel()) { _, _path, _, _answer ->
                val _msg = (_answer as SicknessAllListModel?)?.msg
                // success is true only when the model and its msg exist and msg.success is true. A
                // missing answer or message falls back to _HZ_NET_ERROR. The result goes out as
                // page 1 with refresh true.
                _view?._get_sickness_all_list(_msg?.success == true, _path, _msg?.obj, _msg?.message ?: _HZ_NET_ERROR, 1, true, null)
            }
}

/**
 * The infants of a class on a day (_key: a name to search, or empty).
 */
class PresenterSicknessChildListImpl(val _view: ViewSicknessChildListInterface?) {

    /**
     * _key goes out as search_key and _date as check_date. An empty key is sent as it is.
     */
    fun _get_sickness_child_list(_class_id: String?, _date: String?, _key: String?) =
            _list_request(mapOf("_interface_name" to "/api/hz/sickness/get_sickness_child_list", "class_id" to _class_id,
                    "check_date" to _date, "search_key" to _key), SicknessChildListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_sickness_child_list(_result, _path, _rows, _error, 1, true, null)
            }
}

class PresenterSicknessClassListImpl(val _view: ViewSicknessClassListInterface?) {

    fun _get_sickness_class_list() =
            _list_request(mapOf("_interface_name" to "/api/hz/sickness/get_sickness_class_list"),
                    SicknessClassListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_sickness_class_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * Whether a day is a working day, and how many checks of the class are still open.
 */
class PresenterSicknessHolidayInfoImpl(val _view: ViewSicknessHolidayInfoInterface?) {

    /**
     * Follows the same pattern as the overall list: the holiday model is cast back from the raw
     * answer.
     */
    fun _get_sickness_holiday_info(_class_id: String?, _date: String?) =
            _request(null, mapOf("_interface_name" to "/api/hz/sickness/get_sickness_holiday_info", "class_id" to _class_id,
                    "check_date" to _date), SicknessHolidayInfoModel()) { _, _path, _, _answer ->
                val _msg = (_answer as SicknessHolidayInfoModel?)?.msg
                // Unlike the list calls, no page or refresh flags go to the view. A null answer
                // gives success false, a null obj and _HZ_NET_ERROR.
                _view?._get_sickness_holiday_info(_msg?.success == true, _path, _msg?.obj, _msg?.message ?: _HZ_NET_ERROR)
            }
}

/**
 * The sick infants of a class on a day (_type "branch": of the whole branch).
 */
class PresenterSicknessListImpl(val _view: ViewSicknessListInterface?) {

    /**
     * For the "branch" type, class_id is sent as an empty string whatever _class_id holds, so the
     * branch-wide request carries no class. Any other type, null included, sends _class_id as
     * given.
     */
    fun _get_sickness_list(_type: String?, _class_id: String?, _date: String?) =
            _list_request(mapOf("_interface_name" to "/api/hz/sickness/get_sickness_list", "type" to _type,
                    "class_id" to (if (_type == "branch") "" else _class_id), "check_date" to _date),
                    SicknessListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_sickness_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * The days a class has not been checked on.
 */
class PresenterSicknessNoneListImpl(val _view: ViewSicknessNoneListInterface?) {

    /**
     * Only the class is sent; neither a date nor a page goes with it.
     */
    fun _get_sickness_none_list(_class_id: String?) =
            _list_request(mapOf("_interface_name" to "/api/hz/sickness/get_sickness_none_list", "class_id" to _class_id),
                    SicknessNoneListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_sickness_none_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * Sickness records. _insert takes a JSON array of records (one per infant); _update a JSON object
 * with the id and the fields changed, sent as fields.
 */
class PresenterSicknessResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * _status is forwarded unchanged with the id; its value is not checked here.
     */
    fun _finish_sickness_info(_id: String?, _status: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/sickness/finish_sickness_info", "id" to _id, "status" to _status))

    /**
     * The JSONObject constructor throws JSONException when _param is not the text of a JSON
     * object, so in that case no request is built.
     */
    fun _update_sickness_info(_param: String?) {
        val _json = JSONObject(_param)
        // Each top-level key becomes a parameter, and JSONObject.NULL turns into Kotlin null.
        // Nested objects or arrays stay JSONObject or JSONArray values. The JSON keys come after
        // the path map in +, so a key named _interface_name in the JSON would replace the path.
        _result_request(_view, mapOf<String, Any?>("_interface_name" to "/api/hz/sickness/update_sickness_info") +
                _json.keys().asSequence().associateWith { _json.opt(it).takeIf { _v -> _v != JSONObject.NULL } })
    }

    /**
     * Only the id is sent, with no status or date.
     */
    fun _delete_sickness_info(_id: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/sickness/delete_sickness_info", "id" to _id))

    /**
     * The JSON array text is not parsed here. It goes out whole as the single sickness_list field,
     * unlike the update, which spreads its object into separate fields.
     */
    fun _insert_sickness_info(_list: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/sickness/insert_sickness_info", "sickness_list" to _list))
}

/**
 * The check state of a class on a day.
 */
class PresenterSicknessStatusInfoImpl(val _view: ViewSicknessStatusInfoInterface?) {

    /**
     * Casts the raw answer back to the status model, as the holiday call does.
     */
    fun _get_sickness_status_info(_class_id: String?, _date: String?) =
            _request(null, mapOf("_interface_name" to "/api/hz/sickness/get_sickness_status_info", "class_id" to _class_id,
                    "check_date" to _date), SicknessStatusInfoModel()) { _, _path, _, _answer ->
                val _msg = (_answer as SicknessStatusInfoModel?)?.msg
                // success is false and the message is _HZ_NET_ERROR when the answer or its msg is
                // missing.
                _view?._get_sickness_status_info(_msg?.success == true, _path, _msg?.obj, _msg?.message ?: _HZ_NET_ERROR)
            }
}

/**
 * Adds a disease of the user's own naming; the answer is the new disease type.
 */
class PresenterSicknessTypeAddInfoImpl(val _view: ViewSicknessTypeAddInfoInterface?) {

    /**
     * Sends _name together with sickness_id and parses the answer as the nested DiseaseModel,
     * which the view receives on its own, without the outer model.
     */
    fun _get_sickness_type_add_info(_sickness_id: String?, _name: String?) =
            _info_request(mapOf("_interface_name" to "/api/hz/sickness/get_sickness_type_add_info", "sickness_id" to _sickness_id,
                    "name" to _name), SicknessTypeAddInfoModel.MsgModel.ObjModel.DiseaseModel::class.java) { _result, _path, _model, _error ->
                _view?._get_sickness_type_add_info(_result, _path, _model, _error)
            }
}

class PresenterSicknessTypeListImpl(val _view: ViewSicknessTypeListInterface?) {

    /**
     * Sends nothing but the path; the type rows reach _get_sickness_type_list unchanged.
     */
    fun _get_sickness_type_list() =
            _list_request(mapOf("_interface_name" to "/api/hz/sickness/get_sickness_type_list"),
                    SicknessTypeListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_sickness_type_list(_result, _path, _rows, _error, 1, true, null)
            }
}
