package hzkj.hzkj_data_library.ui.install;

import android.content.Context;

/** The data library's name for the helper library's InstallUtil. */
public class InstallUtil extends qqkj.qqkj_library.app.install.InstallUtil {

    private InstallUtil(Context context) {
        super(context);
    }

    public static InstallUtil getIns(Context context) {
        return new InstallUtil(context);
    }
}
