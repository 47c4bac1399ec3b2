package qqkj.qqkj_library.storage;

import android.content.Context;

/** The local store's handle on a context. */
public class LocalDataUtil {

    private final Context context;

    private LocalDataUtil(Context context) {
        this.context = context;
    }

    public static LocalDataUtil getNew(Context context) {
        return new LocalDataUtil(context);
    }
}
