package hzkj.hzkj_data_library.data.view;

import java.util.ArrayList;

import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel;
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel;

/**
 * Upload steps: progress per file (index from 1), the uploaded files, then their registration.
 */
public interface ViewBaseUploadInterface {
    void _get_base_upload_param(int _index, int _progress);

    void _get_base_upload_result(boolean _result, ArrayList<FileModel> _success_file_path, String _error);

    void _get_base_insert_upload_result(boolean _result, InsertFileModel _file_model, String _error);
}
