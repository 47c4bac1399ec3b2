/*
 * One callback that delivers FaceModel ObjModel rows from the face entity package with a success
 * flag, a name, an error, a page, a refresh flag and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.chat;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.face.FaceModel;

public interface ViewChatFaceListInterface {
    void _get_chat_face_list(boolean _result, String _interface_name, ArrayList<FaceModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
