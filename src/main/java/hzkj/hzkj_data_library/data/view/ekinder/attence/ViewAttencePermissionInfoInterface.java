/*
 * One callback whose model argument is a plain String, not an entity.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

public interface ViewAttencePermissionInfoInterface {
    void _get_attence_permission_info(boolean _result, String _interface_name, String _model, String _error);
}
