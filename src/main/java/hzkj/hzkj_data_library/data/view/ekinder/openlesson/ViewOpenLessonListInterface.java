/*
 * Callback that delivers open lesson rows, taken from the ListModel level beneath ObjModel.
 */
package hzkj.hzkj_data_library.data.view.ekinder.openlesson;

import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewOpenLessonListInterface {
    /**
     * _page and _refresh are boxed, so an implementer must allow for null before unboxing them.
     */
    void _get_open_lesson_list(boolean _result, String _interface_name, ArrayList<OpenLessonListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
