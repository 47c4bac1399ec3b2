/*
 * One callback that delivers IntegralRankListModel ListModel rows nested under MsgModel and
 * ObjModel, with a success flag, a name, an error, a page, a refresh flag and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.integral;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.integral.IntegralRankListModel;

public interface ViewIntegralRankListInterface {
    void _get_integral_rank_list(boolean _result, String _interface_name, ArrayList<IntegralRankListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
