package hzkj.hzkj_data_library.ui.visable;

import android.view.View;

/** Shows or hides a view with a short fade. */
public class VisableUtil {

    private static final long DURATION = 200;

    public static void _visable_alpha(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void _gone_alpha(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.GONE);
        view.setAlpha(1f);
    }
}
