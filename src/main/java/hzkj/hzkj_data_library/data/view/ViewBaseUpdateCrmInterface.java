package hzkj.hzkj_data_library.data.view;

import hzkj.hzkj_data_library.data.entity.update.UpdateCrmModel;

/**
 * App update: the version answer, the download progress and the downloaded file.
 */
public interface ViewBaseUpdateCrmInterface {
    void _get_base_update_info(boolean _result, String _interface_name, UpdateCrmModel.ObjModel _model, String _error);

    void _get_base_update_param(int _index, int _progress);

    void _get_base_download_result(boolean _result, String _success_file_path, String _error);
}
