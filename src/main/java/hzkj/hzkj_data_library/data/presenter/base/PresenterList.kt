package hzkj.hzkj_data_library.data.presenter.base

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import hzkj.hzkj_data_library.base.global._model_kinder_base
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface

private val _gson = Gson()

/**
 * Posts _params (with page_no and page_size when _page is given) to _base (null: the server the
 * path belongs to) and answers, on the main thread, (success, path, the payload "obj" of either
 * envelope, error); the error is null on success.
 */
private fun _obj_request(_params: Map<String, Any?>, _page: Int?, _base: String?, _answer: (Boolean, String, JsonElement?, String?) -> Unit) {
    val _form = if (_page == null) _params else _params + mapOf("page_no" to _page, "page_size" to HttpRequestInterface._HZ_PAGE_SIZE)
    _hz_async({ _model_kinder_base._get_base_object(_form, arrayOf(), JsonObject(), _base) as JsonObject? }) { _json ->
        val _envelope = _json?.get("msg") as? JsonObject ?: _json
        val _success = _envelope?.get("success")?.takeIf { it.isJsonPrimitive }?.asBoolean == true
        val _message = _envelope?.get("message")?.takeIf { it.isJsonPrimitive }?.asString
        _answer(_success, _params["_interface_name"].toString(), _envelope?.get("obj")?.takeIf { !it.isJsonNull },
                if (_success) null else if (_envelope == null) _HZ_NET_ERROR else _message ?: _HZ_NET_ERROR)
    }
}

/**
 * A list: the rows (the first array among obj, obj.list, obj.page.list, obj.contentPage.list) parsed
 * into _row; _callback gets (success, path, rows, error). A paged list passes the page to fetch:
 * refresh fetches page 1, load(_page) fetches _page + 1 (the view keeps the page its callback got).
 */
fun <T> _list_request(_params: Map<String, Any?>, _row: Class<T>, _page: Int? = null, _base: String? = null,
                      _callback: (Boolean, String, ArrayList<T>, String?) -> Unit) {
    _obj_request(_params, _page, _base) { _success, _path, _obj, _error ->
        val _page_obj = _obj as? JsonObject
        val _rows = listOf(_obj, _page_obj?.get("list"), (_page_obj?.get("page") as? JsonObject)?.get("list"),
                (_page_obj?.get("contentPage") as? JsonObject)?.get("list")).firstOrNull { it is JsonArray } as JsonArray?
        val _list = ArrayList<T>()
        _rows?.forEach { _list.add(_gson.fromJson(it, _row)) }
        _callback(_success, _path, _list, _error)
    }
}

/**
 * One object: obj parsed into _model (null when there is none or it has another shape); _callback gets
 * (success, path, object, error). Where a view declares its model non-null (Kotlin checks it), hand
 * it an empty model instead of null.
 */
fun <T> _info_request(_params: Map<String, Any?>, _model: Class<T>, _base: String? = null, _callback: (Boolean, String, T?, String?) -> Unit) {
    _obj_request(_params, null, _base) { _success, _path, _obj, _error ->
        _callback(_success, _path, _obj?.let { runCatching { _gson.fromJson(it, _model) }.getOrNull() }, _error)
    }
}
