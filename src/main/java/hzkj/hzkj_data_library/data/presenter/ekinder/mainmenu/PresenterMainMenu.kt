/*
 * Presenters for the main screen: the home functions and their children, the 'more apps'
 * catalogue, the menus by app and menu type, the statistics pages, recent contacts and the
 * organisation. Every request is a map whose "_interface_name" joins the private _PATH prefix to a
 * method name. Lists go through _list_request, and each reaches one view method with page 1,
 * refresh true and an empty HashMap, since nothing here is paged. The catalogue is read as one
 * object through _info_request, and the user's menu changes go through _result_request to a base
 * result view. The organisation presenter builds all four of its queries through one private
 * helper.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu

import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuListModel
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeViewPagerListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatRecentPersonListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainNewMenuListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainMoreMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainNewMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainRecentPersonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainServerListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainViewPagerListInterface

// The main screen: its menus, the statistics pages, the contacts and departments.
private const val _PATH = "/api/hz/mainmenu/"

class PresenterMainHomeMenuImpl(val _view: ViewMainHomeMenuListInterface?) {

    // The functions the user keeps on home (status true, as _update_main_new_user_menu sets it).
    fun _get_home_menu_list() {
        // The status filter is sent as a Boolean, not as a string.
        _list_request(mapOf("_interface_name" to _PATH + "get_home_menu_list", "status" to true), HomeMenuListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_main_home_menu_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterMainHomeChildMenuImpl(val _view: ViewMainHomeMenuChildListInterface?) {

    fun _get_home_menu_child_list(_menu_id: String) {
        // The children of one home function are named by _menu_id.
        _list_request(mapOf("_interface_name" to _PATH + "get_home_menu_child_list", "menu_id" to _menu_id),
                HomeMenuChildListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_main_home_menu_child_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * All menus by group (app_list) and the user's own (user_list), in one object.
 */
class PresenterMainHomeMoreMenuImpl(val _view: ViewMainMoreMenuListInterface?) {

    fun _get_home_more_menu_list(_search_key: String) {
        // Success is reported only when the request succeeded and a model came back. Otherwise the
        // view still gets an empty ObjModel, never null.
        _info_request(mapOf("_interface_name" to _PATH + "get_home_more_menu_list", "search_key" to _search_key),
                HomeMoreMenuListModel.MsgModel.ObjModel::class.java) { _ok, _path, _model, _error ->
            _view?._get_main_more_menu_list(_ok && _model != null, _path, _model ?: HomeMoreMenuListModel.MsgModel.ObjModel(), _error, 1, true, HashMap())
        }
    }
}

class PresenterMainNewMenuImpl(val _view: ViewMainNewMenuListInterface?) {

    fun _get_main_new_menu_list(_app_type: String, _menu_type: String) {
        // The app type and menu type pick the menu set, and its rows go to _get_main_menu_list.
        _list_request(mapOf("_interface_name" to _PATH + "get_main_new_menu_list", "app_type" to _app_type, "menu_type" to _menu_type),
                MainNewMenuListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_main_menu_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterServerMenuImpl(val _view: ViewMainServerListInterface?) {

    fun _get_server_menu_list(_app_type: String, _menu_type: String) {
        // It takes the same two parameters as the new menu list but uses its own endpoint and the
        // MainMenuListModel model.
        _list_request(mapOf("_interface_name" to _PATH + "get_server_menu_list", "app_type" to _app_type, "menu_type" to _menu_type),
                MainMenuListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_server_menu_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterMainViewPagerImpl(val _view: ViewMainViewPagerListInterface?) {

    fun _get_home_view_pager_list() {
        // The statistics pages are requested with no parameters beyond the endpoint.
        _list_request(mapOf("_interface_name" to _PATH + "get_home_view_pager_list"), HomeViewPagerListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_main_view_pager_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The user's menu choices: an app in or out of 'more apps' (user_menu "1"/"0"), a function on or off
 * the home screen (status), the order of the statistics pages.
 */
class PresenterMainUserMenuResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * _user_menu is sent unchanged as a string under "user_menu", unlike
     * _update_main_new_user_menu, which turns it into a Boolean.
     */
    fun _update_main_more_menu(_id: String?, _user_menu: String) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "update_main_more_menu", "id" to _id, "user_menu" to _user_menu))

    /**
     * The string becomes a Boolean "status": "1" gives true and any other value, such as "0",
     * gives false, matching the true filter in _get_home_menu_list.
     */
    fun _update_main_new_user_menu(_id: String?, _user_menu: String) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "update_main_new_user_menu", "id" to _id, "status" to ("1" == _user_menu)))

    /**
     * The id and type go through unchanged, nulls included.
     */
    fun _update_view_pager_position(_id: String?, _type: String?) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "update_view_pager_position", "id" to _id, "type" to _type))
}

class PresenterMainChatPersonImpl(val _view: ViewMainRecentPersonListInterface?) {

    fun _get_main_recent_person_list() {
        // Recent contacts come as one list, with no parameters.
        _list_request(mapOf("_interface_name" to _PATH + "get_main_recent_person_list"),
                MainChatRecentPersonListModel.MsgModel.ObjModel.ListModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_main_recent_person_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The organisation: departments, the people of one, and a search of the contacts.
 */
class PresenterMainChatOrgImpl(val _view: ViewMainOrgListInterface?) {

    /**
     * The top level takes no parameters.
     */
    fun _get_main_org_list() = _get_org(_PATH + "get_main_org_list", mapOf())

    /**
     * A null or omitted branch falls back to the global _branch_id, read at call time.
     */
    fun _get_main_org_department_list(_param_branch_id: String? = null) =
            _get_org(_PATH + "get_main_org_department_list", mapOf("branch_id" to (_param_branch_id ?: _branch_id)))

    /**
     * A null department id is sent as an empty string.
     */
    fun _get_main_org_department_contact_list(_org_id: String?) =
            _get_org(_PATH + "get_main_org_department_contact_list", mapOf("org_id" to (_org_id ?: "")))

    /**
     * This uses the global _branch_id and passes _all on as the other overload's _refresh, which
     * is sent as "all", so _all true sends "all" true.
     */
    fun _get_main_search_contact_list(_search_key: String?, _org_id: String?, _all: Boolean) =
            _get_main_search_contact_list(_branch_id, _search_key, _org_id, _all)

    /**
     * A null branch falls back to _branch_id, and a null search key or department becomes an empty
     * string. _refresh has nothing to do with paging here: it is sent as "all".
     */
    fun _get_main_search_contact_list(_param_branch_id: String?, _search_key: String?, _org_id: String?, _refresh: Boolean) =
            _get_org(_PATH + "get_main_search_contact_list", mapOf("branch_id" to (_param_branch_id ?: _branch_id),
                    "user_name" to (_search_key ?: ""), "org_id" to (_org_id ?: ""), "all" to _refresh))

    private fun _get_org(_path: String, _params: Map<String, Any?>) {
        // Inside the callback, _path is the callback's own argument, which shadows this function's
        // parameter of the same name. All four queries report to _get_main_org_list with the same
        // model class.
        _list_request(_params + ("_interface_name" to _path), MainChatOrgListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_main_org_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}
