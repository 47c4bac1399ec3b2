package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadImpl
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import kotlin.reflect.KMutableProperty0

// The upload presenter, also as _presenter_upload() inside a view.
fun _presenter_upload(_view: ViewBaseUploadInterface?): PresenterUploadInterface = PresenterUploadImpl(_view)

// One upload of a view whose _fields a later upload may change: it registers its own files, and
// sets the _fields back to their values at the start just before the registration is answered.
@Suppress("UNCHECKED_CAST")
fun _presenter_upload(_view: ViewBaseUploadInterface, vararg _fields: KMutableProperty0<*>): PresenterUploadInterface {
    val _values = _fields.map { it.get() }
    return PresenterUploadImpl(object : ViewBaseUploadInterface by _view {
        override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) =
                if (_result) _presenter_upload(this)._insert_file(_success_file_path) else _view._get_base_upload_result(_result, _success_file_path, _error)

        override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
            _fields.forEachIndexed { _index, _field -> (_field as KMutableProperty0<Any?>).set(_values[_index]) }
            _view._get_base_insert_upload_result(_result, _file_model, _error)
        }
    })
}

@JvmName("_presenter_upload_view")
fun ViewBaseUploadInterface._presenter_upload(): PresenterUploadInterface = PresenterUploadImpl(this)
