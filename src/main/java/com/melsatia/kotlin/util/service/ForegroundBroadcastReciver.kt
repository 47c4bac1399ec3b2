/*
 * On any broadcast, waits three seconds on a background thread, then starts the service named by
 * action and package from the main thread; if the context is null, nothing is started.
 */
package com.melsatia.kotlin.util.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ForegroundBroadcastReciver: BroadcastReceiver() {
    override fun onReceive(_context: Context?, intent: Intent?) {
        Log.e("testbr","进来了")
        doAsync {
            Log.e("testbr","进来了1")
            Thread.sleep(3000L)
            uiThread {
                Log.e("testbr","进来了2")
                _context?.startService(Intent("com.melsatia.foregroundservice")
                    .setPackage("com.melsatia.org"))
            }
        }

    }
}
