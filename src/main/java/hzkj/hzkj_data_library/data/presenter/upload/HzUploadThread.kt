package hzkj.hzkj_data_library.data.presenter.upload

import hzkj.hzkj_data_library.base.global._kinder_domain
import hzkj.hzkj_data_library.base.global._model_kinder_base
import hzkj.hzkj_data_library.data.presenter.base.HzResultModel
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

/**
 * Posts queued reports to the kindergarten's server, one at a time on its own thread, once a
 * kindergarten is known; _stop_upload ends the thread (what is queued goes with the next start).
 */
open class HzUploadThread(private val _path: String) {
    private val _queue = LinkedBlockingQueue<Map<String, Any?>>()
    private var _thread: Thread? = null

    @Synchronized
    protected fun _add(_params: Map<String, Any?>) {
        _queue.add(_params + ("_interface_name" to _path))
        if (_thread == null) {
            _thread = thread(start = false, isDaemon = true, name = _path) { _run() }
            _thread?.start()
        }
    }

    private fun _run() {
        try {
            while (_thread === Thread.currentThread()) {
                val _params = _queue.take()
                while (_kinder_domain.isEmpty()) Thread.sleep(1000)
                _model_kinder_base._get_base_object(_params, arrayOf(), HzResultModel())
            }
        } catch (e: InterruptedException) {
        }
    }

    @Synchronized
    fun _stop_upload() {
        _thread?.interrupt()
        _thread = null
    }
}

//异常信息上传
object ExceptionHzUploadThread : HzUploadThread("/api/hz/upload/add_data") {
    fun _add_data(_type: String, _title: String, _text: String) = _add(mapOf("type" to _type, "title" to _title, "text" to _text))
}

//统计信息上传
object StatisticsHzUploadThread : HzUploadThread("/api/hz/upload/add_statistics")
