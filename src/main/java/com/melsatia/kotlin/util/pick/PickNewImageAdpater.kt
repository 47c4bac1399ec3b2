package com.melsatia.kotlin.util.pick

import android.app.Activity
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil.SelectFileModel

/**
 * The picked pictures of the newer upload screens: the grid of PickImageAdpater, whose add cell
 * opens the camera when the type is get_pick_image_type_pic().
 */
class PickNewImageAdpater(_activity: Activity, _list: ArrayList<SelectFileModel>, _layout: Int, _type: Int)
    : PickImageAdpater(_activity, _list, _layout, _type) {

    companion object {
        fun get_pick_image_type_pic() = _pick_image_type_pic_camera
    }
}
