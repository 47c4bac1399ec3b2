/*
 * Builds the main screen's presenters for the home, child, more, new and server menus, the view
 * pager, the user-menu result, recent contacts and the organisation contacts. Each factory makes a
 * new instance around the given view, which may be null. Only the organisation factory defaults
 * its view to null and has a receiver overload, renamed on the JVM, that wraps the calling view.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterMainChatOrgImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterMainChatPersonImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterMainHomeChildMenuImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterMainHomeMenuImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterMainHomeMoreMenuImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterMainNewMenuImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterMainUserMenuResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterMainViewPagerImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.PresenterServerMenuImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainMoreMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainNewMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainRecentPersonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainServerListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainViewPagerListInterface

// The presenters of the main screen's menus and contacts; the contacts also as _presenter_main_chat_org() inside a view.
fun _presenter_main_home_menu(_view: ViewMainHomeMenuListInterface?) = PresenterMainHomeMenuImpl(_view)

/**
 * Child entries of the home menu, with their own view interface.
 */
fun _presenter_main_home_child_menu(_view: ViewMainHomeMenuChildListInterface?) = PresenterMainHomeChildMenuImpl(_view)

/**
 * Wraps the view for the "more" menu list.
 */
fun _presenter_main_home_more_menu(_view: ViewMainMoreMenuListInterface?) = PresenterMainHomeMoreMenuImpl(_view)

/**
 * Wraps the view for the new menu list.
 */
fun _presenter_main_new_menu(_view: ViewMainNewMenuListInterface?) = PresenterMainNewMenuImpl(_view)

/**
 * The server menu, built like the other menu factories.
 */
fun _presenter_server_menu(_view: ViewMainServerListInterface?) = PresenterServerMenuImpl(_view)

/**
 * Presenter for the view pager's list.
 */
fun _presenter_main_view_pager(_view: ViewMainViewPagerListInterface?) = PresenterMainViewPagerImpl(_view)

/**
 * The only factory in this file that takes the base result view type.
 */
fun _presenter_main_user_menu_result(_view: ViewBaseResultInterface?) = PresenterMainUserMenuResultImpl(_view)

/**
 * Recent contacts. Unlike the organisation factory, it has no default and no receiver overload.
 */
fun _presenter_main_chat_person(_view: ViewMainRecentPersonListInterface?) = PresenterMainChatPersonImpl(_view)

/**
 * The default of null allows a no-argument call outside a view class.
 */
fun _presenter_main_chat_org(_view: ViewMainOrgListInterface? = null) = PresenterMainChatOrgImpl(_view)

/**
 * The JVM name avoids a clash with the nullable factory's static signature. The overload passes
 * its receiver as the view.
 */
@JvmName("_presenter_main_chat_org_view")
fun ViewMainOrgListInterface._presenter_main_chat_org() = PresenterMainChatOrgImpl(this)
