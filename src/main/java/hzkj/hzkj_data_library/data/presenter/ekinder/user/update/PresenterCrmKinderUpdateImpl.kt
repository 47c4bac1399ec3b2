/*
 * Checks for an app update and downloads the package. _get_update_info sends the current version,
 * app type and _kinder_id, then reports the answer's obj. _download_file writes the file into app
 * storage, posting whole-percent progress to the main thread during the download and the outcome
 * at the end.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.update

import android.content.Context
import android.os.Handler
import android.os.Looper
import hzkj.hzkj_data_library.base.global._kinder_id
import hzkj.hzkj_data_library.base.global._model_kinder_base
import hzkj.hzkj_data_library.base.network.http._get_json_normal
import hzkj.hzkj_data_library.data.entity.update.UpdateCrmModel
import hzkj.hzkj_data_library.data.presenter.base._HZ_NET_ERROR
import hzkj.hzkj_data_library.data.presenter.base._hz_async
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateCrmInterface
import java.io.File

/**
 * The app update: the versions known to the server and the current kindergarten's platform, and the download of the new package.
 */
class PresenterCrmKinderUpdateImpl(val _view: ViewBaseUpdateCrmInterface?) {

    fun _get_update_info(_version_code: String, _app_type: String) {
        val _path = "/api/user/getUpdateInfo"
        // The update counts as found only when the answer says success and carries an obj. A
        // success with a null obj is reported as false.
        _hz_async({ _model_kinder_base._get_base_object(mapOf("_interface_name" to _path, "version_code" to _version_code, "app_type" to _app_type, "kinder_id" to _kinder_id),
                arrayOf(), UpdateCrmModel()) as UpdateCrmModel? }) { _model ->
            _view?._get_base_update_info(_model?.success == true && _model.obj != null, _path, _model?.obj, _model?.message ?: _HZ_NET_ERROR)
        }
    }

    /**
     * Saves the package as <app files>/<_dir>/<_name>, telling the view its percentage.
     */
    fun _download_file(_context: Context, _url: String?, _dir: String, _name: String) {
        // getExternalFilesDir returns null when external storage is unavailable, so the file then
        // goes under the internal filesDir with the same _dir.
        val _file = File(_context.getExternalFilesDir(_dir) ?: File(_context.filesDir, _dir), _name)
        val _main_handler = Handler(Looper.getMainLooper())
        var _percent = -1
        _hz_async({
            try {
                _get_json_normal()._get_file(_url ?: "", _file) { _read, _size ->
                    val _now = if (_size > 0) (_read * 100 / _size).toInt() else 0
                    // Progress is posted only when the whole percent changes. For example, 512 of
                    // 2048 bytes gives 25, and later reads that stay at 25 post nothing. A size of
                    // 0 keeps the value at 0.
                    if (_now != _percent) {
                        _percent = _now
                        _main_handler.post { _view?._get_base_update_param(1, _now) }
                    }
                }
                true
            } catch (e: Exception) {
                // Any exception ends the download as false, and the view then gets _HZ_NET_ERROR
                // together with the file path.
                false
            }
        }) { _ok ->
            _view?._get_base_download_result(_ok, _file.absolutePath, if (_ok) "" else _HZ_NET_ERROR)
        }
    }
}
