/*
 * Wraps the garden-stand endpoints in small presenters, each holding an optional view and turning
 * one user action into a call to the shared _info_request, _list_request or _result_request
 * helper. Each request is a map whose "_interface_name" entry names the endpoint, plus that
 * endpoint's parameters. The read calls also name the model class for the reply and forward the
 * callback's results to one view method. Paged lists map a refresh to page 1 and a load to the
 * page after the one given, and hand that page and a refresh flag back to the view. The save path
 * rewrites the picture JSON before sending it.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTypeListInterface
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLConnection

/**
 * One post with its pictures (the view's model and error are never null).
 */
class PresenterGardenStandInfoImpl(val _view: ViewGardenStandInfoInterface?) {

    /**
     * Null gaps are filled before the view is called: a missing model becomes an empty ObjModel
     * and a missing error becomes an empty string, so the view method gets non-null values for
     * both.
     */
    fun _get_garden_stand_info(_id: Int) =
            _info_request(mapOf("_interface_name" to "/api/hz/gardenstand/get_garden_stand_info", "id" to _id),
                    GardenStandInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_gardenstand_info(_result, _path, _model ?: GardenStandInfoModel.MsgModel.ObjModel(), _error ?: "")
            }
}

/**
 * The posts, newest first, page by page.
 */
class PresenterGardenStandListImpl(val _view: ViewGardenStandListInterface?) {

    /**
     * A refresh asks for page 1 and flags it as a refresh.
     */
    fun _get_gardenstand_list_refresh() = _get_gardenstand_list(1, true)

    /**
     * _page is the last page already shown, so a load asks for the next one: after page 3 this
     * requests page 4 with the refresh flag false.
     */
    fun _get_gardenstand_list_load(_page: Int) = _get_gardenstand_list(_page + 1, false)

    /**
     * The same page number and refresh flag go both into the request and back to the view
     * callback, so the view learns which page the rows belong to; the last view argument is null.
     */
    private fun _get_gardenstand_list(_page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/gardenstand/get_gardenstand_list"),
                    GardenStandListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_gardenstand_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * Saves a post (_param: its fields as JSON, with "id" when it exists already) and its pictures
 * (_pic_list: a JSON array of {attach_id, url, title or name}, sent with the names the readers use
 * and each file's MIME type);
 * deletes one.
 */
class PresenterGardenStandResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * Both inputs must be valid JSON. The JSONObject and JSONArray constructors throw
     * JSONException otherwise, and getJSONObject throws when an array element is not an object.
     */
    fun _insert_garden_stand_info(_param: String, _pic_list: String) {
        // optString gives an empty string when "id" is absent, which selects the insert endpoint
        // below; a present id selects update.
        val _id = JSONObject(_param).optString("id")
        val _pics = JSONArray(_pic_list)
        for (_i in 0 until _pics.length()) {
            // Each picture object is changed in place, so the array serialised below carries the
            // added keys alongside the original ones.
            _pics.getJSONObject(_i).apply {
                put("file_path", optString("url"))
                put("file_url", optString("url"))
                // The title is used when present; "name" is only the fallback for an object with
                // no "title" key.
                put("attach_name", optString("title", optString("name")))
                // The MIME type is guessed from the URL's file name, for example a name ending in
                // ".jpg" gives "image/jpeg". An unknown extension gives null, which is sent as an
                // empty string.
                put("file_type", URLConnection.guessContentTypeFromName(optString("url")) ?: "")
            }
        }
        // An empty id goes into the map as null rather than as an empty string. "param" is sent
        // unchanged, while "picList" is the rewritten array.
        _result_request(_view, mapOf("_interface_name" to if (_id.isEmpty()) "/api/hz/gardenstand/insert_garden_stand_info"
                else "/api/hz/gardenstand/update_garden_stand_info", "id" to _id.ifEmpty { null }, "param" to _param, "picList" to _pics.toString()))
    }

    /**
     * Delete sends only the id, and the outcome goes to the base result view through
     * _result_request.
     */
    fun _delete_garden_stand_info(_id: Int) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/gardenstand/delete_garden_stand_info", "id" to _id))
}

class PresenterGardenStandTermListImpl(val _view: ViewGardenStandTermListInterface?) {

    fun _get_gardenstand_term_list() =
            _list_request(mapOf("_interface_name" to "/api/hz/gardenstand/get_gardenstand_term_list"),
                    GardenStandTermListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_gardenstand_term_list(_result, _path, _rows, _error, null, null, null)
            }
}

/**
 * The columns: the user's own ("group") or all of them ("announcement").
 */
class PresenterGardenStandTypeListImpl(val _view: ViewGardenStandTypeListInterface?) {

    /**
     * The two column lists differ only in the endpoint path; both use the same model class and
     * view method.
     */
    fun _get_gardenstand_type_group_list() = _get_gardenstand_type_list("/api/pub/selectMySectorDefAjax")

    fun _get_gardenstand_type_announcement_list() = _get_gardenstand_type_list("/api/pub/selectSectorDefListAjax")

    /**
     * The callback's path argument is named _path_name, so it does not shadow this function's
     * _path parameter; it is the value the request helper passes back, and it is handed on to the
     * view.
     */
    private fun _get_gardenstand_type_list(_path: String) =
            _list_request(mapOf("_interface_name" to _path), GardenStandTypeListModel.MsgModel.ObjModel::class.java) { _result, _path_name, _rows, _error ->
                _view?._get_gardenstand_type_list(_result, _path_name, _rows, _error, null, null, null)
            }
}
