package hzkj.hzkj_data_library.ui.version;

import android.content.Context;

/** The data library's name for the helper library's VersionUtil. */
public class VersionUtil extends qqkj.qqkj_library.app.version.VersionUtil {

    private VersionUtil(Context context) {
        super(context);
    }

    public static VersionUtil getIns(Context context) {
        return new VersionUtil(context);
    }
}
