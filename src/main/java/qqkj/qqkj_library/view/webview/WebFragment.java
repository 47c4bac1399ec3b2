/*
 * Shows a web page in a fragment, remembering the last set_web_url arguments so that a call made
 * before the view exists, or before it is rebuilt, is replayed by onCreateView. set_go_back walks
 * the page history, and onDestroyView frees the WebView.
 */
package qqkj.qqkj_library.view.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * A page of the web in a fragment. The screen that holds it gives the address (and its own page
 * client and download handler) with set_web_url; set_go_back steps back in the page history and
 * closes the screen when there is none.
 */
public class WebFragment extends Fragment {

    public WebView _web_view;

    private String url;
    private Map<String, String> headers;
    private boolean javaScript;
    private WebViewClient client;
    private DownloadListener downloadListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _web_view = new WebView(inflater.getContext());
        // A plain client keeps link navigation inside this view instead of handing it to another
        // app; a client passed to set_web_url replaces it.
        _web_view.setWebViewClient(new WebViewClient());
        if (url != null) {
            set_web_url(url, headers, javaScript, client, downloadListener);
        }
        return _web_view;
    }

    public void set_web_url(String url, Map<String, String> headers, boolean javaScript) {
        set_web_url(url, headers, javaScript, null, null);
    }

    /** javaScript: run the page's scripts (with DOM storage). */
    @SuppressLint("SetJavaScriptEnabled")
    public void set_web_url(String url, Map<String, String> headers, boolean javaScript,
                            WebViewClient client, DownloadListener downloadListener) {
        // The arguments are stored before the null check, so calling this ahead of onCreateView
        // just remembers them for later.
        this.url = url;
        this.headers = headers;
        this.javaScript = javaScript;
        this.client = client;
        this.downloadListener = downloadListener;
        if (_web_view == null) {
            return;
        }
        WebSettings settings = _web_view.getSettings();
        settings.setJavaScriptEnabled(javaScript);
        // DOM storage follows the same switch, so pages with scripts off also get no local
        // storage.
        settings.setDomStorageEnabled(javaScript);
        // A null client or listener leaves the current one in place rather than clearing it.
        if (client != null) {
            _web_view.setWebViewClient(client);
        }
        if (downloadListener != null) {
            _web_view.setDownloadListener(downloadListener);
        }
        load();
    }

    private void load() {
        if (headers == null) {
            _web_view.loadUrl(url);
        } else {
            _web_view.loadUrl(url, headers);
        }
    }

    public void set_go_back() {
        if (_web_view != null && _web_view.canGoBack()) {
            _web_view.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (_web_view != null) {
            _web_view.destroy();
            // Nulling the field makes later set_web_url calls only store their arguments, and
            // set_go_back finish the activity.
            _web_view = null;
        }
        super.onDestroyView();
    }
}
