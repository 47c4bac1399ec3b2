package com.melsatia.org.common.utils;

import com.melsatia.org.util.toast.CcViewInject;

/**
 * Toast of the chat helpers.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        CcViewInject.toast(msg);
    }
}
