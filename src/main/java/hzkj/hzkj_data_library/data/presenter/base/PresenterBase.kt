package hzkj.hzkj_data_library.data.presenter.base

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import hzkj.hzkj_data_library.base.global._model_kinder_base
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

//网络异常的提示
const val _HZ_NET_ERROR = "网络异常，请稍后重试"

/**
 * Runs _work off the main thread and hands its answer to _answer on the main thread (the task
 * holds _answer, so the answer is not lost on the way).
 */
fun <R> _hz_async(_work: () -> R, _answer: (R) -> Unit) {
    _answer.doAsync {
        val _result = _work()
        uiThread { _answer(_result) }
    }
}

/**
 * One request ("_interface_name" = the path) parsed into the class of _model; the callback gets
 * (success, path, error, the model).
 */
fun _request(_context: Context?, _params: Map<String, Any?>, _model: Any, _callback: (Boolean, String, String?, Any?) -> Unit) {
    _hz_async({ _model_kinder_base._get_base_object(_params, arrayOf(), _model) }) { _answer ->
        _callback(_answer != null, _params["_interface_name"].toString(), if (_answer == null) _HZ_NET_ERROR else null, _answer)
    }
}

/**
 * The answer of a write in either envelope: {success, message, obj} or {msg: {...}}.
 */
class HzResultModel {
    var success = false
    var message: String? = null
    var obj: JsonElement? = null
    var msg: HzResultModel? = null
}

/**
 * Posts a write and answers _view._get_base_result; the id of a record created comes back in
 * _other["_param_result_id"].
 */
fun _result_request(_view: ViewBaseResultInterface?, _params: Map<String, Any?>) {
    _hz_async({ _model_kinder_base._get_base_object(_params, arrayOf(), HzResultModel()) as HzResultModel? }) { _answer ->
        val _envelope = _answer?.msg ?: _answer
        val _other = HashMap<String, Any>()
        (_envelope?.obj as? JsonObject)?.get("id")?.takeIf { !it.isJsonNull }?.let { _other["_param_result_id"] = it.asString }
        _view?._get_base_result(_envelope?.success == true, _params["_interface_name"].toString(),
                if (_envelope == null) _HZ_NET_ERROR else _envelope.message, _other)
    }
}
