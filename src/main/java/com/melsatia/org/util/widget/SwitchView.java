package com.melsatia.org.util.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' switch: the data library's SwitchView under this name. */
public class SwitchView extends hzkj.hzkj_data_library.ui.switchview.SwitchView {

    public interface OnStateChangedListener extends hzkj.hzkj_data_library.ui.switchview.SwitchView.OnStateChangedListener {
    }

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
