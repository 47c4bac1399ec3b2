package com.melsatia.org.base;

import com.melsatia.org.app.BaseActivity;

/**
 * The base that the older login screen (BaseLoginActivity) stands on: the older screens' base
 * activity, with nothing of its own.
 */
public abstract class BaseInitActivity extends BaseActivity {
}
