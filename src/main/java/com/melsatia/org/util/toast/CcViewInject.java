package com.melsatia.org.util.toast;

import hzkj.hzkj_data_library.base.global.GlobalBaseKt;
import hzkj.hzkj_data_library.base.global.GlobalGettersKt;

/**
 * Toast of the older screens, shown on the application context.
 */
public class CcViewInject {

    public static void toast(String msg) {
        GlobalBaseKt._hzkj_toast(GlobalGettersKt.get_app_context(), msg);
    }
}
