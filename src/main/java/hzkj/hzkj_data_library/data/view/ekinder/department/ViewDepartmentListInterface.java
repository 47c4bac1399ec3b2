/*
 * One callback that delivers DepartmentListModel ObjModel rows with a success flag, a name string,
 * an error text, a page number, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.department;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel;

public interface ViewDepartmentListInterface {
    void _get_department_list(boolean _result, String _interface_name, ArrayList<DepartmentListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
