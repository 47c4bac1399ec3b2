/*
 * Builds the presenters of the growth-record module, each a new instance around a nullable view.
 * The result factory takes the shared base result view, while each list factory has its own view
 * interface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.grade.PresenterGradeChildListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.grade.PresenterGradeClassChildListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.grade.PresenterGradeClassListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.grade.PresenterGradeFileListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.grade.PresenterGradeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.grade.PresenterGradeResultImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeFileListInterface
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeListInterface

// The presenters of the growth records (grade) module.
fun _presenter_grade_child_list(_view: ViewGradeChildListInterface?) = PresenterGradeChildListImpl(_view)

/**
 * Children within a class, as distinct from the plain child list above it.
 */
fun _presenter_grade_class_child_list(_view: ViewGradeClassChildListInterface?) = PresenterGradeClassChildListImpl(_view)

/**
 * The class list has its own view interface.
 */
fun _presenter_grade_class_list(_view: ViewGradeClassListInterface?) = PresenterGradeClassListImpl(_view)

/**
 * Wraps the file-list view.
 */
fun _presenter_grade_file_list(_view: ViewGradeFileListInterface?) = PresenterGradeFileListImpl(_view)

/**
 * Wraps the grade-list view.
 */
fun _presenter_grade_list(_view: ViewGradeListInterface?) = PresenterGradeListImpl(_view)

/**
 * Takes the shared base result view type.
 */
fun _presenter_grade_result(_view: ViewBaseResultInterface?) = PresenterGradeResultImpl(_view)
