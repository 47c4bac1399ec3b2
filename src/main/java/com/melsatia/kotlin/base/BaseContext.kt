/*
 * Top-level shortcuts, mostly extensions on Context or Activity, that give short names to toast,
 * dialog, storage, sensor, download, stack and user-info helpers. Each getter runs every time it
 * is read. hzkj_request builds a new RequestUtil on every read. The others call the library's
 * getIns, getNew or create factory on every read, so whether the same object comes back depends on
 * that factory.
 */
package com.melsatia.kotlin.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.melsatia.kotlin.util.request.RequestUtil
import com.melsatia.org.util.CcActivityStack
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.model.UserInfo

import hzkj.hzkj_data_library.base.global._get_kinder_url

import qqkj.qqkj_library.app.install.InstallUtil
import qqkj.qqkj_library.app.scheme.SchemeUtil
import qqkj.qqkj_library.app.version.VersionUtil
import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.network.http.HttpDownloadUtil
import qqkj.qqkj_library.sensor.shake.ShakeUtil
import qqkj.qqkj_library.sensor.step.StepUtil
import qqkj.qqkj_library.storage.LocalDataUtil
import qqkj.qqkj_library.toast.ToastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.fragment.FragmentUtil
import qqkj.qqkj_library.view.statusbar.StatusBarUtil

/**
 * 全局性常用函数
 */

/**
 * Toast
 * */
fun Context.hzkj_toast(_msg: String?) {
    // A null message is dropped silently, with no toast.
    if (_msg != null) {
        ToastUtil.getIns(this).get_toast_short(_msg)
    }
}

/**
 * Toast
 * */
fun Context.hzkj_toast(_msg: Int) {
    // The Int is treated as a string resource id; an id that does not exist makes Toast.makeText
    // throw Resources.NotFoundException.
    Toast.makeText(this, _msg, Toast.LENGTH_SHORT).show()
}

/**
 * 版本管理
 * */
val Context.hzkj_version: VersionUtil
    get() {
        return VersionUtil.getIns(this)
    }

/**
 * 网络请求
 * */
val hzkj_request: RequestUtil
    get() {
        // A new instance on every read, so state set on one read is not seen by the next.
        return RequestUtil()
    }

/**
 * 文件下载
 * */
val Context.hzkj_download: HttpDownloadUtil
    get() {
        return HttpDownloadUtil.getIns()
    }

/**
 * Log打印
 * */
fun hzkj_log(_log: String) {
}

/**
 * Dialog
 * */
val Context.hzkj_dialog: DialogUtil
    get() {
        return DialogUtil.getIns(this)
    }

/**
 * Broadcast
 * */
val Context.hzkj_broadcast: BroadCastUtil
    get() {
        return BroadCastUtil.getIns(this)
    }

/**
 * 安装
 * */
val Context.hzkj_install: InstallUtil
    get() {
        return InstallUtil.getIns(this)
    }

/**
 * Scheme
 * */
val Context.hzkj_scheme: SchemeUtil
    get() {
        return SchemeUtil.getIns()
    }

/**
 * Toast
 * */
val Context.hzkj_toast: ToastUtil
    get() {
        return ToastUtil.getIns(this)
    }

/**
 * 键盘控制
 * */
fun Context.hzkj_close_input(_view_array: Array<View>) {
    // Hides the keyboard once for each view's window token; an empty array does nothing.
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    for (_view in _view_array) {
        imm.hideSoftInputFromWindow(_view.windowToken, 0)
    }
}

/**
 * 摇一摇监听
 * */
val Context.hzkj_shake: ShakeUtil
    get() {
        // Calls getNew on every read, so keep the result in a variable when the same listener must
        // be started and stopped.
        return ShakeUtil.getNew(this)
    }

/**
 * 计步器
 * */
val Context.hzkj_step: StepUtil
    get() {
        // Like hzkj_shake, this calls getNew on each read; keep the result to reuse it.
        return StepUtil.getNew(this)
    }

/**
 * 本地储存
 * */
val Context.hzkj_local_data: LocalDataUtil
    get() {
        // Calls getNew with this Context on each read.
        return LocalDataUtil.getNew(this)
    }

/**
 * 图片加载
 * */
val hzkj_image: ImageUtil
    get() {
        return ImageUtil.getIns()
    }

/**
 * 切换fragment
 * */
val hzkj_fragment: FragmentUtil
    get() {
        return FragmentUtil.getIns()
    }

/**
 * 状态栏
 * */
val Activity.hzkj_status_bar: StatusBarUtil
    get() {
        return StatusBarUtil.getIns(this)
    }

/**
 * Activity栈
 * */
val hzkj_stack: CcActivityStack
    get() {
        // Calls create() on each read.
        return CcActivityStack.create()
    }

/**
 * 获取用户信息
 * */
val hzkj_userinfo: UserInfo
    get() {
        // Reads CommonUtil.userInfo fresh on each access, so it reflects later changes.
        return CommonUtil.userInfo
    }

/**
 * 获取域名
 * */
val hzkj_url: String
    get() {
        // Calls _get_kinder_url on each read, so the domain follows the current global value.
        return _get_kinder_url()
    }
