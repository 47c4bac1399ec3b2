/*
 * Shows a screen where the user types a body temperature, submits it and gets the outcome back
 * through a result callback. A click on the submit button closes the keyboard, disables the
 * button, checks that the text parses as a number and only then hands the raw text to the
 * temperature result presenter. The answer arrives in _get_base_result, which clears the input on
 * success, shows a toast either way and re-enables the button, so the button stays locked for the
 * whole request. An options menu entry opens the list of past records.
 */
package com.melsatia.kotlin.temperature.add

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.temperature.list.TemperatureListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_temperature_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.jetbrains.anko.startActivity

/**
 * Temperature report page
 */
class TemperatureAddActivity : BaseNotAutoActivity(), View.OnClickListener, ViewBaseResultInterface {

    /**
     * Set an array to save user permissions
     */
    override fun _set_user_permission(): Array<String> {
        // No runtime permissions are needed on this page, so the base class gets an empty array.
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    /**
     * Page title
     */
    private val _activity_title: String = "健康登记"

    /**
     * OnCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // _init_view relies on the base class having finished its own setup, so it runs after
        // super.onCreate.
        this._init_view()
    }

    /**
     * Initialize Views
     */
    private fun _init_view() {
        super._init_action(R.layout.activity_temperature_add_layout_kt)
        // The title view belongs to the layout set just above, so this lookup must come after
        // _init_action.
        this.findViewById<TextView>(R.id._action_title).text = this._activity_title
    }

    override fun onClick(_view: View?) {
        // The clicked view is compared by identity with views looked up again on each click, and
        // only the submit button has a branch.
        when (_view) {

            /**
             * Report temperature
             */
            this.findViewById<TextView>(R.id._temperature_add_btn) -> {
                KeyBoardUtil._close_key_board(this, this.findViewById(R.id._temperature_add_input))
                // Disabling the button blocks duplicate submissions until the catch below or
                // _get_base_result turns it back on.
                this.findViewById<TextView>(R.id._temperature_add_btn).isClickable = false
                try {
                    // Validate the input format before submitting
                    this.findViewById<EditText>(R.id._temperature_add_input).text.toString().toDouble()
                    // The parsed number is thrown away and the typed string is what gets sent, so
                    // "36.50" is submitted exactly as entered.
                    _presenter_temperature_result()._insert_temperature_info(
                            this.findViewById<EditText>(R.id._temperature_add_input).text.toString())
                } catch (e: Exception) {
                    // The catch covers any exception in the try block, including one from the
                    // presenter call, and always restores the button before showing the format
                    // hint.
                    this.findViewById<TextView>(R.id._temperature_add_btn).isClickable = true
                    _hzkj_toast_error("请输入正确的体温格式，例如：36.5")
                }
            }

        }

    }

    /**
     * Observer callback listener
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // The presenter's insert answer comes back here; _interface_name and _other are not read.
        when (_result) {
            true -> {
                // The field is cleared only on success, so after a failure the typed value stays
                // for a retry.
                this.findViewById<EditText>(R.id._temperature_add_input).setText("")
                _hzkj_toast("上报体温成功")
            }
            false -> {
                // The message from the failed call wins, and a fixed text is shown only when it is
                // null.
                _hzkj_toast_error(if (_message != null) {
                    _message
                } else {
                    "上报体温失败，请联系管理"
                })
            }
        }
        // Runs for both outcomes, releasing the lock taken in onClick.
        this.findViewById<TextView>(R.id._temperature_add_btn).isClickable = true
    }

    /**
     * Adding menu items
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The shared list menu supplies the action_list item handled in onOptionsItemSelected.
        this.menuInflater.inflate(R.menu.base_list_menu, menu)
        return true
    }

    /**
     * Response to menu item click event
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_list -> {
                // This page is not finished here, so going back from the list returns to it.
                startActivity<TemperatureListActivity>()
            }
        }
        // The base handler still runs for every item, action_list included.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Close the keyboard before finishing
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, this.findViewById(R.id._temperature_add_input))
        super.finish()
    }

}
