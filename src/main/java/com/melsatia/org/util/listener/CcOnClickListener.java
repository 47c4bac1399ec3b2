/*
 * Base click listener that ignores clicks arriving too soon after the last accepted one: onClick
 * forwards accepted clicks to the subclass's onclick and rejected ones to onclickOut, which shows
 * a toast only when showClickOut allows it.
 */
package com.melsatia.org.util.listener;

import android.view.View;

import com.melsatia.org.util.toast.CcViewInject;

/**
 * 按钮点击间隔
 */
public abstract class CcOnClickListener implements View.OnClickListener {

    protected long clickTime = 0;//初始化时间为0

    /**
     * getClickTimeOut and showClickOut are read once, when the listener is constructed.
     */
    protected int clickTimeOut = getClickTimeOut();

    protected boolean isShowClickOut = showClickOut();

    /**
     * 点击过于频繁时执行的方法
     */
    public void onclickOut(View v) {
        if (isShowClickOut) {
            CcViewInject.toast("操作过于频繁...");
        }
    }

    @Override
    public void onClick(View v) {
        // With a 1000 ms timeout, a click at 5000 is accepted and stored; one at 5800 is rejected
        // without updating clickTime, so one at 6001 is accepted.
        if ((System.currentTimeMillis() - clickTime) > clickTimeOut) {
            clickTime = System.currentTimeMillis();
            onclick(v);
        } else {
            onclickOut(v);
        }
    }

    /**
     * 按钮点击超时时间 单位 毫秒
     */
    public int getClickTimeOut() {
        return 1000;
    }

    public abstract void onclick(View v);//不用按钮点击事件了,用这个

    /**
     * 点击过于频繁时是否提示消息
     */
    public boolean showClickOut() {
        return false;
    }

}
