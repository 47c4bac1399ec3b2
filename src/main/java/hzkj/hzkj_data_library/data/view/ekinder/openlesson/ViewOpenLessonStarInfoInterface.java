/*
 * Callback for one open lesson star detail object, with a result flag and error text and no paging
 * arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.openlesson;

import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonStarInfoModel;

/**
 * An info answer.
 */
public interface ViewOpenLessonStarInfoInterface {
    void _get_open_lesson_star_info(boolean _result, String _interface_name, OpenLessonStarInfoModel.MsgModel.ObjModel _model, String _error);
}
