/*
 * Uploads local files and then registers them. _upload_file sends each path in order inside one
 * task, posts per-file progress through a main-looper handler and collects one FileModel per file.
 * _insert_file sends a FileModel list as one Gson JSON string. The FileModel list delivered by the
 * upload result is what _insert_file takes, so the upload comes first.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import hzkj.hzkj_data_library.base.global._model_kinder_base
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.presenter.base._hz_async
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import java.io.File

/**
 * Uploads the files one by one (multipart "file"), telling the view the file (from 1) and its
 * percentage; then registers them in one request ("files" = their JSON array).
 */
class PresenterUploadImpl(val _view: ViewBaseUploadInterface?) : PresenterUploadInterface {

    private val _main_handler = Handler(Looper.getMainLooper())

    override fun _upload_file(_paths: List<String?>) {
        _hz_async({
            val _files = ArrayList<FileModel>()
            for ((_index, _path) in _paths.withIndex()) {
                var _percent = -1
                val _answer = _model_kinder_base._get_base_object(mapOf("_interface_name" to "/api/hz/upload/upload_file", "file" to File(_path ?: "")),
                        arrayOf("obj"), arrayOf<FileModel>(), null) { _sent, _size ->
                    val _now = if (_size > 0) (_sent * 100 / _size).toInt() else 100
                    // Progress is posted only when the whole percent changes, and a size of 0
                    // reports 100. For example, 300 of 1200 bytes posts 25 for file _index + 1.
                    if (_now != _percent) {
                        _percent = _now
                        _main_handler.post { _view?._get_base_upload_param(_index + 1, _now) }
                    }
                } as Array<FileModel>?
                _files.add(_answer?.firstOrNull() ?: return@_hz_async null)
            }
            // A file whose answer is null or an empty array ends the whole task early with null.
            // The view then gets false and an empty list, even for files already sent.
            _files
        }) { _files ->
            if (_files != null) _view?._get_base_upload_result(true, _files, "")
            else _view?._get_base_upload_result(false, ArrayList(), "文件上传失败")
        }
    }

    override fun _insert_file(_files: List<FileModel>) {
        _hz_async({
            _model_kinder_base._get_base_object(mapOf("_interface_name" to "/api/hz/upload/insert_file", "files" to Gson().toJson(_files)),
                    arrayOf(), InsertFileModel()) as InsertFileModel?
        }) { _model ->
            val _ok = _model?.msg?.success == true
            // On failure, the text is the answer's msg message, or "文件插入失败" when there is none.
            _view?._get_base_insert_upload_result(_ok, _model, if (_ok) "" else _model?.msg?.message ?: "文件插入失败")
        }
    }
}
