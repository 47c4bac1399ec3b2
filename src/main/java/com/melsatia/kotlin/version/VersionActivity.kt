/*
 * Shows a version screen with the app's version name from VersionUtil, a server version string
 * read through _get_hz_interface, and two tappable rows that answer with toasts. The server row's
 * hint and its toast depend on the get_server_version_update() flag. All setup runs once, from
 * onCreate through _init_view.
 */
package com.melsatia.kotlin.version

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global.get_server_version_platform
import hzkj.hzkj_data_library.base.global.get_server_version_update
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.ui.version.VersionUtil

class VersionActivity : BaseActivity() , View.OnClickListener {


    override fun onClick(_view: View?) {
        when(_view?.id){

        }
    }

    /**
     * Returns an empty array, so this screen lists no permissions of its own.
     */
    override fun _set_user_permission(): Array<String> {
        return  arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }


    private fun _init_view(){
        // This is called with the screen's layout before any findViewById, and every lookup below
        // relies on it running first.
        _init_action(R.layout.activity_version_layout_kt)
        var _title = findViewById<TextView>(R.id._action_title)
        _title.text = "版本信息"

        // The version name shown here comes from the info that VersionUtil returns for this
        // context, not from the server.
        val _version_class = VersionUtil.getIns(this)
        val _version_niform = _version_class._get_version()
        var _version_app_number = findViewById<TextView>(R.id._version_app_number)
        _version_app_number.text = _version_niform._version_name

        // When an update is flagged, the hint becomes VISIBLE and a tap tells the user to contact
        // support for a service upgrade. Otherwise the hint is GONE, so it takes no space, and a
        // tap reports that the service is already current.
        if(get_server_version_update()){
            var _version_server_hint = findViewById<TextView>(R.id._version_server_hint)
            _version_server_hint.visibility = View.VISIBLE
            var _version_server_layout = findViewById<RelativeLayout>(R.id._version_server_layout)
            _version_server_layout.setOnClickListener {
                _hzkj_toast(this,"当前有新的服务版本，请联系客服人员进行服务升级")
            }
        }else{
            var _version_server_hint = findViewById<TextView>(R.id._version_server_hint)
            _version_server_hint.visibility = View.GONE
            var _version_server_layout = findViewById<RelativeLayout>(R.id._version_server_layout)
            _version_server_layout.setOnClickListener {
                _hzkj_toast(this,"当前已是最新服务版本")
            }
        }

        // This toast is fixed text and does not compare the app version against anything.
        var _version_app_layout = findViewById<RelativeLayout>(R.id._version_app_layout)
        _version_app_layout.setOnClickListener {
            _hzkj_toast(this,"当前已是最新APP版本")
        }

        var _version_server_number = findViewById<TextView>(R.id._version_server_number)

        if("CA" == get_server_version_platform()){
            _version_server_number.text = _get_hz_interface("_dh_id_kinder_version")
        }else{
            _version_server_number.text = _get_hz_interface("_dh_id_kinder_version")
        }
    }
}
