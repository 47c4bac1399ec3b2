package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.chip.PresenterChipListImpl
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipListInterface

// The presenter of the photo albums.
fun _presenter_chip_list(_view: ViewChipListInterface?) = PresenterChipListImpl(_view)
