/*
 * Builds the integral presenters for the rank list and the score info, each as a new instance
 * around a nullable view.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.integral.PresenterIntegralRankListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.integral.PresenterIntegralScoreInfoImpl
import hzkj.hzkj_data_library.data.view.ekinder.integral.ViewIntegralRankListInterface
import hzkj.hzkj_data_library.data.view.ekinder.integral.ViewIntegralScoreInfoInterface

// The presenters of the integral ranking.
fun _presenter_integral_rank_list(_view: ViewIntegralRankListInterface?) = PresenterIntegralRankListImpl(_view)

/**
 * Each call makes a fresh PresenterIntegralScoreInfoImpl.
 */
fun _presenter_integral_score_info(_view: ViewIntegralScoreInfoInterface?) = PresenterIntegralScoreInfoImpl(_view)
