/*
 * Base activity that warns when there is no network on create and, on resume, sends the user back
 * to LoadActivity if the branch, user or domain global is empty. Subclasses can turn the resume
 * check off with set_is_check. parseResource passes a Resource's status to a callback: it hides
 * loading and reports data or an error, or forwards loading data.
 */
package com.melsatia.kotlin.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle

import com.melsatia.kotlin.load.LoadActivity
import com.melsatia.org.common.enums.Status
import com.melsatia.org.common.interfaceOrImplement.OnResourceParseCallback
import com.melsatia.org.common.net.Resource
import com.melsatia.org.common.utils.ToastUtils

import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_stack
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._kinder_domain
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.ui.base.BaseAllActivity

import org.jetbrains.anko.startActivity

abstract class BaseActivity : BaseAllActivity() {
    /**
     * Exposed as a plain field so Java subclasses can read it directly.
     */
    @JvmField
    protected var _is_check = true

    /**
     * Must be called before onResume runs to take effect, for example in a subclass's onCreate.
     */
    fun set_is_check(_check: Boolean) {
        _is_check = _check
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val _connectivity = getSystemService(Context.CONNECTIVITY_SERVICE)
        // If the service is not a ConnectivityManager, or there is no active network, the user
        // sees the same toast; nothing else is blocked.
        if ((_connectivity as? ConnectivityManager)?.getActiveNetworkInfo() == null) {
            this@BaseActivity._hzkj_toast_error("请打开您的网络...")
        }
    }

    override fun onResume() {
        if (_is_check) {
            // The checks run in order, and the first empty value clears the activity stack and
            // opens LoadActivity; all three branches act the same.
            if (_branch_id.isNullOrEmpty()) {
                _hzkj_stack._finish_all_activity()
                startActivity<LoadActivity>()
            } else if (_user_id.isNullOrEmpty()) {
                _hzkj_stack._finish_all_activity()
                startActivity<LoadActivity>()
            } else if (_kinder_domain.isNullOrEmpty()) {
                _hzkj_stack._finish_all_activity()
                startActivity<LoadActivity>()
            }
        }
        // super.onResume still runs after a redirect has been started.
        super.onResume()
    }
    /**
     * A null response is ignored, so the callback is not called and the loading state is not
     * hidden.
     */
    fun <T> parseResource(response: Resource<T>?, callback: OnResourceParseCallback<T>) {
        if (response == null) {
            return
        }
        if (response.status == Status.SUCCESS) {
            callback.hideLoading()
            callback.onSuccess(response.data)
        } else if (response.status == Status.ERROR) {
            callback.hideLoading()

            // hideErrorMsg only suppresses the toast; onError is still called with the code and
            // message.
            if (!callback.hideErrorMsg) {
                // 这里可以统一处理错误信息
                ToastUtils.showToast(response.message)
            }
            callback.onError(response.errorCode, response.message)
        } else if (response.status == Status.LOADING) {
            callback.onLoading(response.data)
        }
    }
}
