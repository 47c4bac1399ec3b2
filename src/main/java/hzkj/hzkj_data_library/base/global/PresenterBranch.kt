/*
 * Builds the two branch presenters, each a new instance wrapping a nullable view.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.branch.PresenterBranchInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.branch.PresenterBranchListImpl
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface

// The presenters of the branch module.
fun _presenter_branch_info(_view: ViewBranchInfoInterface?) = PresenterBranchInfoImpl(_view)

/**
 * Each call returns a new PresenterBranchListImpl. No instance is shared between callers.
 */
fun _presenter_branch_list(_view: ViewBranchListInterface?) = PresenterBranchListImpl(_view)
