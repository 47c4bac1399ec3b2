/*
 * Callback that hands talk rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.talk;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkListModel.MsgModel.ObjModel.ListModel;

public interface ViewTalkListInterface {
    /**
     * ListModel here is the one imported from TalkListModel.MsgModel.ObjModel; boxed arguments may
     * be null.
     */
    void _get_talk_list(boolean _result, String _interface_name, ArrayList<ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
