/*
 * Keeps the signed-in session as top-level mutable properties and offers three ways to write them:
 * single-field setters, the _cache_* helpers that set a group of fields at once, and direct
 * property access. Readers use the get_* functions, and _get_kinder_url() joins the stored
 * protocol and domain into the server address. The same module also exposes the shared request
 * object and the activity stack as single instances, along with toast and log helpers that ignore
 * a null context. Both _cache_branch and _cache_user write _user_id and _user_name, so the values
 * from whichever runs last are kept.
 */
package hzkj.hzkj_data_library.base.global

import android.content.Context
import android.util.Log
import android.widget.Toast
import hzkj.hzkj_data_library.base.network.http.ModelKinderBase
import hzkj.hzkj_data_library.data.cache.CacheBridgInterface
import hzkj.hzkj_data_library.data.cache.HzkjLocalData

// The session state (the get_*() getters are in GlobalGetters.kt). Java sets some of it through
// the property setters (GlobalBaseKt.set_kinder_domain...).
var _app_context: Context? = null //由 Application.onCreate 设置
/**
 * The public vars can be set directly by any caller. The internal ones below can only be read from
 * outside this module through the get_* functions.
 */
var _user_id: String = ""
var _user_name: String = ""
var _un_id: String = ""
var _branch_id: String = ""
var _branch_name: String = ""
var _kinder_domain: String = ""
var _kinder_name: String = ""
var _ali_token: String = ""
internal var _user_head = ""
internal var _user_phone = ""
internal var _user_pass = ""
internal var _url_host = ""
internal var _domain = ""
internal var _kinder_id = ""
/**
 * This is the default scheme until _cache_kinder runs. _cache_kinder also falls back to it when
 * the protocol it receives is null or empty.
 */
internal var _kinder_http = "http://"
internal var _push_type = ""
internal var _scan_elk_id = ""
internal var _server_version_update = false
internal var _server_version_platform = ""

/**
 * Each _set_* maps null to "", so the String properties never hold null and the getters never
 * return it.
 */
fun _set_user_id(_value: String?) { _user_id = _value ?: "" }
fun _set_user_name(_value: String?) { _user_name = _value ?: "" }
fun _set_user_head(_value: String?) { _user_head = _value ?: "" }
fun _set_user_phone(_value: String?) { _user_phone = _value ?: "" }
fun _set_user_pass(_value: String?) { _user_pass = _value ?: "" }
fun _set_un_id(_value: String?) { _un_id = _value ?: "" }
fun _set_url_host(_value: String?) { _url_host = _value ?: "" }
fun _set_domain(_value: String?) { _domain = _value ?: "" }
fun _set_branch_id(_value: String?) { _branch_id = _value ?: "" }
fun _set_kinder_domain(_value: String?) { _kinder_domain = _value ?: "" }
fun _set_kinder_name(_value: String?) { _kinder_name = _value ?: "" }
fun _set_ali_token(_value: String?) { _ali_token = _value ?: "" }
fun _set_push_type(_value: String?) { _push_type = _value ?: "" }
fun _set_scan_elk_id(_value: String?) { _scan_elk_id = _value ?: "" }

/**
 * The flag and the platform are always written together, so a reader never sees a flag from one
 * call paired with a platform from another.
 */
fun _set_server_version_update(_update: Boolean, _platform: String) {
    _server_version_update = _update
    _server_version_platform = _platform
}

/**
 * The current kindergarten; the domain is kept without its scheme.
 */
fun _cache_kinder(_id: String?, _name: String?, _protocol: String?, _domain_value: String?) {
    // Null id or name become "", the same rule the single-field setters follow.
    _kinder_id = _id ?: ""
    _kinder_name = _name ?: ""
    _kinder_http = if (_protocol.isNullOrEmpty()) "http://" else _protocol
    _kinder_domain = (_domain_value ?: "").replace("http://", "").replace("https://", "")
}

/**
 * The current branch, with the user's id, name and head picture in it.
 */
fun _cache_branch(_id: String?, _name: String?, _branch_user_id: String?, _branch_user_name: String?, _head: String?) {
    _branch_id = _id ?: ""
    _branch_name = _name ?: ""
    // These lines overwrite the user id and name that _cache_user may have set. Of the two, the
    // helper called later decides them.
    _user_id = _branch_user_id ?: ""
    _user_name = _branch_user_name ?: ""
    _user_head = _head ?: ""
}

/**
 * Unlike _cache_branch, this sets _un_id and leaves _user_head and the branch fields as they are.
 */
fun _cache_user(_id: String?, _name: String?, _un_id_value: String?) {
    _user_id = _id ?: ""
    _user_name = _name ?: ""
    _un_id = _un_id_value ?: ""
}

/**
 * The kindergarten's server: protocol and domain.
 */
fun _get_kinder_url(): String = _kinder_http + _kinder_domain

//本地存储
val Context._hzkj_local_data: CacheBridgInterface?
    get() = HzkjLocalData(applicationContext ?: this)

//请求
val _model_kinder_base = ModelKinderBase()

//界面栈
val _hzkj_stack = HzkjStack

/**
 * A null context skips the toast, and a null message is shown as empty text.
 */
fun _hzkj_toast(_context: Context?, _message: String?) {
    _context?.let { Toast.makeText(it, _message ?: "", Toast.LENGTH_SHORT).show() }
}

/**
 * The JVM name is needed because this extension and the top-level function would otherwise compile
 * to the same static signature (Context, String).
 */
@JvmName("_hzkj_toast_context")
fun Context?._hzkj_toast(_message: String?) = _hzkj_toast(this, _message)

/**
 * This currently shows the same short toast as _hzkj_toast, so the error variant only differs by
 * name.
 */
fun _hzkj_toast_error(_context: Context?, _message: String?) {
    _context?.let { Toast.makeText(it, _message ?: "", Toast.LENGTH_SHORT).show() }
}

/**
 * Same JVM-name clash as the plain toast extension.
 */
@JvmName("_hzkj_toast_error_context")
fun Context?._hzkj_toast_error(_message: String?) = _hzkj_toast_error(this, _message)

/**
 * Same null rules as _hzkj_toast, but uses the long duration.
 */
fun _hzkj_toast_long(_context: Context?, _message: String?) {
    _context?.let { Toast.makeText(it, _message ?: "", Toast.LENGTH_LONG).show() }
}

/**
 * Logs under tag "hzkj". A null message is logged as the text "null" because toString() is called
 * on Any?.
 */
fun _hzkj_log(_message: Any?) {
    Log.d("hzkj", _message.toString())
}
