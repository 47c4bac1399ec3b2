package com.melsatia.org.util.adapter;

import android.view.View;

/** The older screens' row holder: the library's SmartViewHolder under this package. */
public class SmartViewHolder extends qqkj.qqkj_library.view.recyle.SmartViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }
}
