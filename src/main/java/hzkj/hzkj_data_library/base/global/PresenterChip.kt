/*
 * Builds the photo-album presenters: list, save result and single record. Each is a new instance
 * wrapping a nullable view.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.chip.PresenterChipInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chip.PresenterChipListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chip.PresenterChipResultImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipListInterface

// The presenter of the photo albums.
fun _presenter_chip_list(_view: ViewChipListInterface?) = PresenterChipListImpl(_view)

// Saving a record, and one record.
fun _presenter_chip_result(_view: ViewBaseResultInterface?) = PresenterChipResultImpl(_view)

/**
 * Uses its own info view interface, unlike the result factory, which takes the base result view.
 */
fun _presenter_chip_info(_view: ViewChipInfoInterface?) = PresenterChipInfoImpl(_view)
