/*
 * Hosts the chip list screen and connects its toolbar search and image picking to the embedded
 * ChipListFragment and to other screens. Each change to the search text is passed to the
 * fragment's _get_search. When the search view loses focus, the query resets to null and the title
 * is restored. Picked images return through onActivityResult and are handed to ChipAddActivity
 * under the "_pic_list" extra. _show_search records whether search is open, and finish reads it so
 * that a back press first collapses search instead of closing the activity.
 */
package com.melsatia.kotlin.chip.list

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.luck.picture.lib.config.PictureConfig
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.chip.add.ChipAddActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickImageDialog

import org.jetbrains.anko.startActivity

class ChipListActivity : BaseActivity() {

    /**
     * Set in onCreateOptionsMenu. It stays null until the menu is inflated, or if the action view
     * is another type, so every use goes through a safe call.
     */
    private var _search_view : AutoCompleteSearchView? = null
    /**
     * Holds 1 while the search view has focus and 0 otherwise. Only the focus listener writes it,
     * and finish reads it.
     */
    private var _show_search = 0
    private var _chip_fragment : ChipListFragment? = null
    private var _pick_image_dialog : PickImageDialog? = null
    /**
     * Shown at start and restored each time search loses focus.
     */
    private val _activity_title = "碎片记录"

    override fun _set_user_permission(): Array<String> {

        return arrayOf() }

    override fun _get_user_permission() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view(){

        // Runs before the lookups below, which expect the views of activity_chip_list_layout_kt.
        _init_action(R.layout.activity_chip_list_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        // This is a hard cast, so the layout must hold a ChipListFragment under
        // _chip_list_fragment or this line throws.
        _chip_fragment = supportFragmentManager.findFragmentById(R.id._chip_list_fragment) as ChipListFragment

        // Kept in a field so onActivityResult can dismiss the dialog once a pick returns.
        _pick_image_dialog = PickImageDialog(this)

        // the add button opens the image picker dialog
        findViewById<FloatingActionButton>(R.id._chip_list_add).setOnClickListener {
            _pick_image_dialog?.show()
        }
    }

    /**
     * 生成右上角搜索按钮
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)

        val searchItem = menu?.findItem(R.id.action_search)
        // The safe cast leaves _search_view null if the action view is not an
        // AutoCompleteSearchView, and then none of the listeners below are installed.
        _search_view = searchItem?.actionView as? AutoCompleteSearchView

        _search_view?.queryHint = "搜索碎片..."

        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Searching with null drops the fragment's filter and reloads the full list; the
                // view is then hidden and collapsed.
                if (!hasFocus) {
                    _chip_fragment?._get_search(null)
                    findViewById<TextView>(R.id._action_title).text = _activity_title
                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true
                    _show_search = 0
                } else {
                    // Gaining focus expands the view and blanks the title until focus is lost.
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    _show_search = 1
                    findViewById<TextView>(R.id._action_title).text = ""
                }
            }
        })

        _search_view?.setOnCloseListener(object : SearchView.OnCloseListener{
            override fun onClose(): Boolean {
                // Returning true tells SearchView the close was handled here, so its default close
                // behaviour does not run.
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })

        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Each change starts a new refresh, so typing "abc" one character at a time sends
            // three requests: "a", "ab", "abc".
            override fun onQueryTextChange(_text: String): Boolean {
                _chip_fragment?._get_search(_text)
                _hzkj_log("执行了" + _text)
                return true
            }

            // Results already follow each change, so a submit only consumes the event.
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }
        })

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            // Only PictureConfig.CHOOSE_REQUEST is handled. The dialog is dismissed first, and a null or empty
            // picture list opens nothing.
            PictureConfig.CHOOSE_REQUEST->{
                val _pic_list = CameraUtil()._get_result(data)
                _pick_image_dialog?.dismiss()
                if (_pic_list == null || _pic_list.isEmpty()){
                    return
                }
                startActivity<ChipAddActivity>("_pic_list" to _pic_list)
            }
        }
        // A CHOOSE_REQUEST with a null or empty list returns above and skips this call; every
        // other path reaches it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        // The keyboard is closed on every finish call, even one that only collapses search.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._chip_list_edit))
        // While search is open, finish only collapses it and keeps the activity. _show_search goes
        // back to 0 only through the focus listener.
        if (_show_search == 1){
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
            return
        }
        super.finish()
    }
}
