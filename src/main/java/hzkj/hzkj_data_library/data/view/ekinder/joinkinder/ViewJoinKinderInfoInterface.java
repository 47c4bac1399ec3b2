/*
 * Declares one callback that passes a single JoinKinderInfoModel ObjModel with a success flag, a
 * name string and an error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.joinkinder;

import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel;

/**
 * An info answer.
 */
public interface ViewJoinKinderInfoInterface {
    void _get_join_kinder_info(boolean _result, String _interface_name, JoinKinderInfoModel.MsgModel.ObjModel _model, String _error);
}
