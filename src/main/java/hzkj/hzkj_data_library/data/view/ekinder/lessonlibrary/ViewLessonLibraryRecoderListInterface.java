/*
 * LessonLibraryRecoderListModel ListModel rows, nested under MsgModel and ObjModel, reach the
 * implementer through this single callback with a success flag, a name string, an error text and
 * an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary;

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryRecoderListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewLessonLibraryRecoderListInterface {
    void _get_lesson_library_recoder_list(boolean _result, String _interface_name, ArrayList<LessonLibraryRecoderListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
