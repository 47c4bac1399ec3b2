/*
 * Base activity built on BaseAllNoAutoActivity that runs the same start-up checks as BaseActivity.
 * It shows a toast when there is no active network on create, and on every resume it sends the
 * user to LoadActivity when a required global is empty. Unlike BaseActivity, it has no flag to
 * skip the resume check and no parseResource helper.
 */
package com.melsatia.kotlin.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle

import com.melsatia.kotlin.load.LoadActivity

import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_stack
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._kinder_domain
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

import org.jetbrains.anko.startActivity

/**
 * 不自动装载
 * */

abstract class BaseNotAutoActivity : BaseAllNoAutoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val _connectivity = getSystemService(Context.CONNECTIVITY_SERVICE)
        if ((_connectivity as? ConnectivityManager)?.getActiveNetworkInfo() == null) {
            this@BaseNotAutoActivity._hzkj_toast_error("请打开您的网络...")
        }
    }

    override fun onResume() {
        // There is no opt-out: every subclass is redirected whenever the branch, user or domain
        // value is empty.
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
        // super.onResume runs even when a redirect has just been started.
        super.onResume()
    }

}
