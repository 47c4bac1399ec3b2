/*
 * An activity whose creation only runs the base AutoLayoutActivity setup; no content view is set
 * here.
 */
package com.melsatia.org.load;

import android.os.Bundle;

import com.zhy.autolayout.AutoLayoutActivity;

public class LoadActivity extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
