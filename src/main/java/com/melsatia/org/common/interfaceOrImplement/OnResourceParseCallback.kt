package com.melsatia.org.common.interfaceOrImplement

/** What a screen does with a Resource (BaseActivity.parseResource); hideErrorMsg keeps the error toast back. */
abstract class OnResourceParseCallback<T>(var hideErrorMsg: Boolean = false) {
    abstract fun onSuccess(data: T?)

    open fun onError(code: Int, message: String?) {}

    open fun onLoading(data: T?) {}

    open fun hideLoading() {}
}
