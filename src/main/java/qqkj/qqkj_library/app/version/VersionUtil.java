package qqkj.qqkj_library.app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's version, as the package manager reports it. */
public class VersionUtil {

    /** Version name (1.2.3) and code (as text, for the update check). */
    public static class VersionModel {
        public String _version_name = "";
        public String _version_code = "0";
    }

    private final Context context;

    protected VersionUtil(Context context) {
        this.context = context;
    }

    public static VersionUtil getIns(Context context) {
        return new VersionUtil(context);
    }

    public VersionModel _get_version() {
        VersionModel model = new VersionModel();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            model._version_name = info.versionName == null ? "" : info.versionName;
            model._version_code = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the empty model
        }
        return model;
    }
}
