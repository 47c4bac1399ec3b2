/*
 * Callback for one open lesson detail object, with a result flag and error text but no paging.
 */
package hzkj.hzkj_data_library.data.view.ekinder.openlesson;

import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonInfoModel;

/**
 * An info answer.
 */
public interface ViewOpenLessonInfoInterface {
    void _get_open_lesson_info(boolean _result, String _interface_name, OpenLessonInfoModel.MsgModel.ObjModel _model, String _error);
}
