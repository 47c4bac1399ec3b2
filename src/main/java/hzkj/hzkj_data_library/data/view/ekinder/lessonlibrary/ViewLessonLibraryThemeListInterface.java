/*
 * Declares the callback for LessonLibraryThemeListModel ObjModel rows, which also carries a
 * success flag, a name string, an error text and a map of extra values beside the list.
 */
package hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary;

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryThemeListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewLessonLibraryThemeListInterface {
    void _get_lesson_library_theme_list(boolean _result, String _interface_name, ArrayList<LessonLibraryThemeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
