// Stand-in for the Hyphenate chat SDK's com.hyphenate.EMCallBack: the result of a send or login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
