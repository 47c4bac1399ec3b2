/*
 * Builds the two higher-office message presenters, a list and a receive result, each wrapping a
 * nullable view.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.highermessage.PresenterHigherMessageListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.highermessage.PresenterHigherMessageReceiveResultImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.highermessage.ViewHigherMessageListInterface

// The presenters of the messages from the higher office.
fun _presenter_higher_message_list(_view: ViewHigherMessageListInterface?) = PresenterHigherMessageListImpl(_view)

/**
 * Uses the base result view type rather than a message-specific one.
 */
fun _presenter_higher_message_receive_result(_view: ViewBaseResultInterface?) = PresenterHigherMessageReceiveResultImpl(_view)
