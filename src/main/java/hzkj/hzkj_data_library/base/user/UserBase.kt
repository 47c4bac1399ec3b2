/*
 * Returns session values held in global properties through a Context: as a function taking the
 * Context, as an extension function, or, for five values, as an extension property. The Context is
 * never read, so any Context gives the same answers, and each call reads the global anew rather
 * than keeping a copy. The extension forms only forward to the parameter form. get_user_phone,
 * get_kinder_name, get_domain and get_url_host have the parameter form alone. Java callers reach
 * them all as static methods of UserBaseKt.
 */
@file:JvmName("UserBaseKt")
package hzkj.hzkj_data_library.base.user

import android.content.Context
import hzkj.hzkj_data_library.base.global._branch_id as _global_branch_id
import hzkj.hzkj_data_library.base.global._domain
import hzkj.hzkj_data_library.base.global._kinder_domain as _global_kinder_domain
import hzkj.hzkj_data_library.base.global._kinder_name
import hzkj.hzkj_data_library.base.global._un_id as _global_un_id
import hzkj.hzkj_data_library.base.global._url_host
import hzkj.hzkj_data_library.base.global._user_head as _global_user_head
import hzkj.hzkj_data_library.base.global._user_id as _global_user_id
import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.base.global._user_phone

// The session's user through a Context, in both call forms: get_x(ctx) and ctx.get_x().
fun get_user_id(_context: Context): String = _global_user_id
fun get_un_id(_context: Context): String = _global_un_id
fun get_user_name(_context: Context): String = _user_name
fun get_user_head(_context: Context): String = _global_user_head
fun get_user_phone(_context: Context): String = _user_phone
fun get_branch_id(_context: Context): String = _global_branch_id
fun get_kinder_domain(_context: Context): String = _global_kinder_domain
fun get_kinder_name(_context: Context): String = _kinder_name
fun get_domain(_context: Context): String = _domain
fun get_url_host(_context: Context): String = _url_host

/**
 * On the JVM an extension compiles to a static method that takes its receiver first, so without
 * this name Context.get_user_id() would clash with get_user_id(Context) above; Java callers use
 * get_user_id_ext(ctx).
 */
@JvmName("get_user_id_ext") fun Context.get_user_id(): String = get_user_id(this)
@JvmName("get_un_id_ext") fun Context.get_un_id(): String = get_un_id(this)
@JvmName("get_user_name_ext") fun Context.get_user_name(): String = get_user_name(this)
@JvmName("get_user_head_ext") fun Context.get_user_head(): String = get_user_head(this)
@JvmName("get_branch_id_ext") fun Context.get_branch_id(): String = get_branch_id(this)
@JvmName("get_kinder_domain_ext") fun Context.get_kinder_domain(): String = get_kinder_domain(this)

/**
 * A property named _user_id would get the JVM getter get_user_id(Context), the same signature as
 * the function, hence the explicit getter name.
 */
val Context._user_id: String @JvmName("_user_id") get() = get_user_id(this)
val Context._un_id: String @JvmName("_un_id") get() = get_un_id(this)
val Context._user_head: String @JvmName("_user_head") get() = get_user_head(this)
val Context._branch_id: String @JvmName("_branch_id") get() = get_branch_id(this)
val Context._kinder_domain: String @JvmName("_kinder_domain") get() = get_kinder_domain(this)
