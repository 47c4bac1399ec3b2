package hzkj.hzkj_data_library.ui.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Shows the pages beside the current one smaller, as a row of cards. */
public class CardTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
