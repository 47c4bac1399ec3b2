// Stand-in for the anko library's async helpers (org.jetbrains.anko): doAsync runs a task off the
// main thread and hands its failures to a handler; uiThread posts back while the receiver lives.
package org.jetbrains.anko

import android.os.Handler
import android.util.Log
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val _print_error: (Throwable) -> Unit = { Log.e("doAsync", "task failed", it) }

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val _async_executor = Executors.newCachedThreadPool()
private val _main_handler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = _print_error, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return _async_executor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            exceptionHandler?.invoke(t)
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(receiver) else _main_handler.post { f(receiver) }
    return true
}
