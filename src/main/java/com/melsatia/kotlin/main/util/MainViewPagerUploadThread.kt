/*
 * Sends queued view pager entries to the server one at a time from a background loop started by
 * _upload_data. The loop takes the head of _list_view_pager and calls _update_view_pager_position
 * with its id and type. _thread_run blocks a second request until the callback removes that entry,
 * and setting _thread_finish ends the loop.
 */
package com.melsatia.kotlin.main.util

import hzkj.hzkj_data_library.base.global._presenter_main_user_menu_result
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeViewPagerListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

import org.jetbrains.anko.doAsync

class MainViewPagerUploadThread {

    var _thread_finish = false
    var _thread_run = false
    var _list_view_pager = ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>()

    fun _upload_data() {
        doAsync {
            while (!_thread_finish) {
                if (_list_view_pager.size > 0 && !_thread_run) {

                    _thread_run = true
                    val _id = _list_view_pager[0].id
                    val _type = _list_view_pager[0].type
                    // An entry missing its id or type is dropped without a request, and the loop
                    // moves straight on to the next one.
                    if (_id == null || _type == null) {
                        _list_view_pager.removeAt(0)
                        _thread_run = false
                        continue
                    }

                    _presenter_main_user_menu_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            // Runs whatever _result is, so a failed update is removed rather than
                            // retried.
                            _list_view_pager.removeAt(0)
                            _thread_run = false
                        }
                    })._update_view_pager_position(_id, _type)
                } else {
                    // Polls every two seconds while the list is empty or a request is still
                    // waiting for its callback.
                    Thread.sleep(2000)
                }
            }
        }
    }
}
