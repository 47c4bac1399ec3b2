/*
 * Sends attendance writes: a punch, a change of a punch's time, and the saving of attendance ways.
 * Each one is a single _result_request call, and its outcome goes to the given view. Every call
 * builds a parameter map in which "_interface_name" names the server path. The punch and the
 * change also add times read from the device clock by _now at the moment of the call. Nothing is
 * kept between calls except the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.result

import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The three writes a screen can make; the class below sends each one to the server.
 */
interface PresenterAttenceResultInterface {
    fun _insert_attence_info(_sa_id: String?, _setting_id: String?, _commuter_time: String?, _attach_id: String?, _type: String?, _param: String?)

    fun _insert_attence_setting_info(_param: String)

    fun _update_attence_info(_sa_id: String?, _setting_id: String?, _io_date: String?)
}

/**
 * Punches (type "o": outside, with the place as JSON in _param; "date" is the day the lists ask
 * for), updates a punch, saves the attendance ways (a JSON array).
 */
class PresenterAttenceResultImpl(val _view: ViewBaseResultInterface?) : PresenterAttenceResultInterface {

    /**
     * Formats the device clock in the default time zone with a new formatter on each call; the
     * default pattern goes down to seconds, and "yyyy-MM-dd" gives only the day.
     */
    private fun _now(_pattern: String = "yyyy-MM-dd HH:mm:ss") = SimpleDateFormat(_pattern).format(Date())

    override fun _insert_attence_info(_sa_id: String?, _setting_id: String?, _commuter_time: String?, _attach_id: String?, _type: String?, _param: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/attendance/addStaffIoAjax", "sa_id" to _sa_id, "attendWay_id" to _setting_id,
                    "commuter_time" to _commuter_time, "attach_id" to _attach_id, "type" to _type, "param" to _param, "io_date" to _now(), "date" to _now("yyyy-MM-dd")))

    override fun _insert_attence_setting_info(_param: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/attendance/addAttendWayAjax", "attendWayObj" to _param))

    /**
     * The punch is found by its old io_date and moved to the current time, since new_io_date comes
     * from _now and not from the caller. The way id goes under "attend_way_id" here, not
     * "attendWay_id" as in the punch.
     */
    override fun _update_attence_info(_sa_id: String?, _setting_id: String?, _io_date: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/attendance/updateStaffIoAjax", "sa_id" to _sa_id,
                    "attend_way_id" to _setting_id, "io_date" to _io_date, "new_io_date" to _now()))
}
