package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadImpl
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface

// The upload presenter, also as _presenter_upload() inside a view.
fun _presenter_upload(_view: ViewBaseUploadInterface?): PresenterUploadInterface = PresenterUploadImpl(_view)

// One upload of a view whose fields a later upload may change: it registers its own files, and
// _restore sets this upload's values back just before the registration is answered.
fun _presenter_upload(_view: ViewBaseUploadInterface, _restore: () -> Unit): PresenterUploadInterface =
        PresenterUploadImpl(object : ViewBaseUploadInterface by _view {
            override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) =
                    if (_result) _presenter_upload(this)._insert_file(_success_file_path) else _view._get_base_upload_result(_result, _success_file_path, _error)

            override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
                _restore()
                _view._get_base_insert_upload_result(_result, _file_model, _error)
            }
        })

@JvmName("_presenter_upload_view")
fun ViewBaseUploadInterface._presenter_upload(): PresenterUploadInterface = PresenterUploadImpl(this)
