/*
 * One callback that delivers GradeClassListModel ObjModel rows with a success flag, a name string,
 * an error text, a page number, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.grade;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel;

public interface ViewGradeClassListInterface {
    void _get_grade_class_list(boolean _result, String _interface_name, ArrayList<GradeClassListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
