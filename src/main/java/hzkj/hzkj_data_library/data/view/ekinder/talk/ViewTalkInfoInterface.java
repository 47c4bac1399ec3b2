/*
 * Callback that delivers the whole TalkInfoModel, not a nested part of it.
 */
package hzkj.hzkj_data_library.data.view.ekinder.talk;

import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkInfoModel;

public interface ViewTalkInfoInterface {
    void _get_talk_info(boolean _result, String _interface_name, TalkInfoModel _model, String _error);
}
