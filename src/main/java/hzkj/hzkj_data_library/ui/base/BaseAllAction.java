package hzkj.hzkj_data_library.ui.base;

import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /**
     * Sets the layout; the action bar shows a back arrow and the _action_title text. A layout's own
     * _action_title moves into the bar, so the title the screen sets on it shows there.
     */
    static void initAction(AppCompatActivity activity, int layout) {
        activity.setContentView(layout);
        TextView title = activity.findViewById(R.id._action_title);
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            if (title == null) {
                bar.setCustomView(R.layout.qqkj_action_title_layout);
                return;
            }
            ((ViewGroup) title.getParent()).removeView(title);
            title.setVisibility(View.VISIBLE);
            title.setTextSize(18);
            title.setTextColor(new TextView(bar.getThemedContext()).getTextColors());
            bar.setCustomView(title, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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
