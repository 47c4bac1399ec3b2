package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadImpl
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface

// The upload presenter, also as _presenter_upload() inside a view.
fun _presenter_upload(_view: ViewBaseUploadInterface?): PresenterUploadInterface = PresenterUploadImpl(_view)

@JvmName("_presenter_upload_view")
fun ViewBaseUploadInterface._presenter_upload(): PresenterUploadInterface = PresenterUploadImpl(this)
