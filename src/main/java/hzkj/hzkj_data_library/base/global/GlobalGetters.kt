package hzkj.hzkj_data_library.base.global

import android.content.Context
import hzkj.hzkj_data_library.data.cache.CacheBridgInterface

// The getters of the session state; in their own file, as their JVM names are those of the
// property getters in GlobalBase.kt.
fun get_app_context(): Context? = _app_context
fun get_user_id(): String = _user_id
fun get_user_name(): String = _user_name
fun get_user_phone(): String = _user_phone
fun get_user_head(): String = _user_head
fun get_branch_id(): String = _branch_id
fun get_branch_name(): String = _branch_name
fun get_kinder_id(): String = _kinder_id
fun get_kinder_name(): String = _kinder_name
fun get_kinder_domain(): String = _kinder_domain
fun get_kinder_http(): String = _kinder_http
fun get_ali_token(): String = _ali_token
fun get_push_type(): String = _push_type
fun get_server_version_platform(): String = _server_version_platform
fun get_server_version_update(): Boolean = _server_version_update
fun get_device_px_height(): Int = _app_context?.resources?.displayMetrics?.heightPixels ?: 0
fun get_hzkj_stack() = _hzkj_stack
fun get_hzkj_local_data(_context: Context?): CacheBridgInterface? = _context?._hzkj_local_data
