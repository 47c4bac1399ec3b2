package hzkj.hzkj_data_library.data.presenter.upload

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel

/**
 * Files to the server: _upload_file sends the local files, _insert_file registers them.
 */
interface PresenterUploadInterface {
    fun _upload_file(_paths: List<String?>)

    fun _insert_file(_files: List<FileModel>)
}
