package hzkj.hzkj_data_library.data.entity.menu

import java.io.Serializable

/**
 * One entry of a pop-up menu: id and title, a value or two it carries, and whether it is chosen.
 */
class MenuListModel(var _menu_id: String = "", var _menu_name: String? = null,
                    var _menu_remark: String? = null, var _menu_remark_1: String? = null) : Serializable {
    var _menu_select = false
}
