package hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info

/**
 * The days of a month that hold schedules (or plans), for the calendar's marks.
 */
interface PresenterScheduleHintInfoInterface {
    fun _get_schedule_hint_info(_date: String?, _source: String?, _status_list: String?, _range: String?)

    fun _get_plan_hint_info(_month: String?, _status: String?, _owner: String?)
}
