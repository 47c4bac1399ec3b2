package hzkj.hzkj_data_library.ui.base;

import android.content.pm.PackageManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melsatia.org.dh.R;

import java.util.ArrayList;
import java.util.List;

/** What both base screens do: the layout with the title bar, and the screen's permissions. */
final class BaseAllAction {

    static final int PERMISSION_REQUEST = 0x2001;

    private BaseAllAction() {
    }

    /** Sets the layout; the action bar shows a back arrow and the _action_title text. */
    static void initAction(AppCompatActivity activity, int layout) {
        activity.setContentView(layout);
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setCustomView(R.layout.qqkj_action_title_layout);
        }
    }

    /** Asks for the permissions not granted yet; true when none is missing. */
    static boolean requestPermissions(AppCompatActivity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }
}
