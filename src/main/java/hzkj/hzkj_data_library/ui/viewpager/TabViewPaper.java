package hzkj.hzkj_data_library.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager under the app's tab bars. */
public class TabViewPaper extends ViewPager {

    public TabViewPaper(Context context) {
        super(context);
    }

    public TabViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
