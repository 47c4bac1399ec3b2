/*
 * Callback that delivers schedule hints as a plain list of Integer values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.schedule;

import java.util.ArrayList;

public interface ViewScheduleHintInfoInterface {
    void _get_schedule_hint_info(boolean _result, String _interface_name, ArrayList<Integer> _model, String _error);
}
