/*
 * Lets the user search contacts by name. The layout supplies SearchContactListFragment, and the
 * options menu supplies an AutoCompleteSearchView that drives it. Each text change passes the
 * query to the fragment's _get_search, and losing focus clears the results with a null query.
 * _show_search records whether the search field is open (1) or closed (0). The focus listener sets
 * it, and finish reads it, so back first closes the field and leaves the screen only once the
 * field is closed.
 */
package com.melsatia.kotlin.main.message

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class SearchContactListActivity : BaseActivity() {
    private val _activity_title = "查找联系人"
    private var _search_view: AutoCompleteSearchView?= null
    private var _search_contact_fragment: SearchContactListFragment?= null
    /**
     * 1 while the search field has focus and is shown, 0 otherwise; finish relies on this value.
     */
    private var _show_search: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_org_search_contact_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _search_contact_fragment = supportFragmentManager.findFragmentById(R.id._search_contact_list_fragment) as SearchContactListFragment
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        // With the as? cast, an action view of another type leaves _search_view null, and then
        // none of the listeners below are attached.
        _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "请输入联系人姓名..."
        _search_view?.apply {
            setOnQueryTextFocusChangeListener(object: View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Losing focus empties the results, restores the title, and hides and
                    // collapses the field.
                    if (!hasFocus) {
                        _search_contact_fragment?._get_search(null)
                        this@SearchContactListActivity.findViewById<TextView>(R.id._action_title).text = _activity_title
                        this@SearchContactListActivity._search_view?.visibility = View.GONE
                        this@SearchContactListActivity._search_view?.isIconified = true
                        _show_search = 0
                    } else {
                        this@SearchContactListActivity._search_view?.visibility = View.VISIBLE
                        this@SearchContactListActivity._search_view?.isIconified = false
                        this@SearchContactListActivity.findViewById<TextView>(R.id._action_title).text = ""
                        _show_search = 1
                    }
                }
            })
        }
        _search_view?.setOnCloseListener(object: SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // Returning true consumes the close event, so the listener's choice applies, and
                // here that choice is to keep the view visible.
                this@SearchContactListActivity._search_view?.visibility = View.VISIBLE
                return true
            }
        })
        _search_view?.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextChange(_text: String): Boolean {
                _search_contact_fragment?._get_search(_text)
                return true
            }

            // Submitting does nothing more, since results already follow every text change.
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }
        })
        // The field starts expanded each time the menu is built.
        _search_view?.isIconified = false
        return true
    }

    override fun finish() {
        // The keyboard is closed on every finish call, whether or not the screen actually exits.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._org_search_contact_list_edit))
        // While search is open, finishing only hides and collapses the field; super.finish runs
        // only when _show_search is 0.
        if (_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        } else {
            super.finish()
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<out String> {
        return arrayOf()
    }
}
