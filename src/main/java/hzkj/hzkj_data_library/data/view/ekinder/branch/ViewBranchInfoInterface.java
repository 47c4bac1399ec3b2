/*
 * One callback that passes the whole BranchInfoModel with a success flag, a name string and an
 * error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.branch;

import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel;

public interface ViewBranchInfoInterface {
    void _get_branch_info(boolean _result, String _interface_name, BranchInfoModel _model, String _error);
}
