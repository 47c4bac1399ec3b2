package hzkj.hzkj_data_library.base.network.http

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._un_id
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.Okio
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.concurrent.TimeUnit

private val _http_client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

/**
 * Posts parameters to a url: a form, or a multipart form when a value is a File (then _progress
 * hears the bytes sent of that file). Answers the body; throws IOException on a network error.
 */
class HttpRequestContext {

    @JvmOverloads
    fun _post_object(_url: String, _params: Map<String, Any?>, _progress: ((Long, Long) -> Unit)? = null): String {
        val _body: RequestBody = if (_params.values.none { it is File }) {
            FormBody.Builder().apply { _params.forEach { (_k, _v) -> if (_v != null) add(_k, _v.toString()) } }.build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                _params.forEach { (_k, _v) ->
                    when (_v) {
                        null -> {}
                        is File -> addFormDataPart(_k, _v.name, _file_body(_v, _progress))
                        else -> addFormDataPart(_k, _v.toString())
                    }
                }
            }.build()
        }
        _http_client.newCall(Request.Builder().url(_url).post(_body).build()).execute().use { _response ->
            if (!_response.isSuccessful) throw IOException("HTTP ${_response.code()} $_url")
            return _response.body()?.string() ?: ""
        }
    }

    /**
     * Downloads _url into _file; _progress hears the bytes read and the size (-1 if unknown).
     */
    fun _get_file(_url: String, _file: File, _progress: (Long, Long) -> Unit) {
        _http_client.newCall(Request.Builder().url(_url).build()).execute().use { _response ->
            val _body = _response.body()
            if (!_response.isSuccessful || _body == null) throw IOException("HTTP ${_response.code()} $_url")
            _file.parentFile?.mkdirs()
            _body.byteStream().use { _input ->
                _file.outputStream().use { _output ->
                    val _buffer = ByteArray(8192)
                    var _read = 0L
                    while (true) {
                        val _count = _input.read(_buffer)
                        if (_count < 0) break
                        _output.write(_buffer, 0, _count)
                        _read += _count
                        _progress(_read, _body.contentLength())
                    }
                }
            }
        }
    }

    private fun _file_body(_file: File, _progress: ((Long, Long) -> Unit)?) = object : RequestBody() {
        override fun contentType() = MediaType.parse(URLConnection.guessContentTypeFromName(_file.name) ?: "application/octet-stream")

        override fun contentLength() = _file.length()

        override fun writeTo(sink: BufferedSink) {
            Okio.source(_file).use { _source ->
                val _buffer = Buffer()
                var _sent = 0L
                while (true) {
                    val _read = _source.read(_buffer, 8192)
                    if (_read == -1L) break
                    sink.write(_buffer, _read)
                    _sent += _read
                    _progress?.invoke(_sent, contentLength())
                }
            }
        }
    }
}

fun _get_json_normal() = HttpRequestContext()

/**
 * Sends a request map ("_interface_name" is the path, the rest the parameters) and parses the
 * answer, below _keys, into the class of _model; null on a network or parse error.
 * The base is the CRM for "/api/user..." paths, else the kindergarten's, which also gets the
 * session's user_id, un_id and branch_id where the map lacks them.
 */
class ModelKinderBase {

    @JvmOverloads
    fun _get_base_object(_params: Map<String, Any?>, _keys: Array<String>, _model: Any, _base: String? = null,
                         _progress: ((Long, Long) -> Unit)? = null): Any? {
        val _path = _params["_interface_name"].toString()
        val _crm = _base == null && _path.startsWith("/api/user")
        val _url = (_base ?: if (_crm) _get_hz_interface("_server_debug_url") ?: "" else _get_kinder_url()) + _path
        val _form = LinkedHashMap<String, Any?>()
        if (!_crm) {
            _form["user_id"] = _user_id
            _form["un_id"] = _un_id
            _form["branch_id"] = _branch_id
        }
        _form.putAll(_params)
        _form.remove("_interface_name")
        return try {
            var _json: JsonElement = JsonParser.parseString(_get_json_normal()._post_object(_url, _form, _progress))
            _keys.forEach { _json = _json.asJsonObject.get(it) }
            Gson().fromJson(_json, _model.javaClass)
        } catch (e: Exception) {
            _hzkj_log("$_url: $e")
            null
        }
    }
}
