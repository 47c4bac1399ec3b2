/*
 * Builds the kindergarten presenters for the user's kindergarten list and branch list, each a new
 * instance wrapping a nullable view.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.kinder.PresenterCrmKinderListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.kinder.PresenterKinderBranchListImpl
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderCrmListInterface

// The presenters of the kindergarten module: the user's kindergartens and branches.
fun _presenter_crm_kinder_list(_view: ViewKinderCrmListInterface?) = PresenterCrmKinderListImpl(_view)

/**
 * Each call returns a new PresenterKinderBranchListImpl.
 */
fun _presenter_kinder_branch_list(_view: ViewKinderBranchListInterface?) = PresenterKinderBranchListImpl(_view)
