package com.melsatia.kotlin.util.web;

/** The app's web page fragment: the helper library's WebFragment under the app's name. */
public class WebFragment extends qqkj.qqkj_library.view.webview.WebFragment {
}
