// Stand-in for the Hyphenate chat SDK's com.hyphenate.EMValueCallBack: a result carrying a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
