package hzkj.hzkj_data_library.data.view;

import java.util.HashMap;

/**
 * Answer of a write (insert, update, delete...): _interface_name is the request path, _other
 * carries extra values such as "_param_result_id". Java, so implementors may pick nullability.
 */
public interface ViewBaseResultInterface {
    void _get_base_result(boolean _result, String _interface_name, String _message, HashMap<String, Object> _other);
}
