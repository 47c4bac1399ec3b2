/*
 * Shows the full grouped function list. The screen title comes from the "_activity_title" extra,
 * falling back to 全部功能. The child-menu presenter is asked for the groups of the menu named by the
 * "_menu_id" extra. When it calls back with success, a MainMenuChildTypeListAdapter is set on the
 * vertical list; a failed result leaves the list empty.
 */
package com.melsatia.kotlin.main.home.child

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.main.menu.MainMenuTypeAdapter
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_main_home_child_menu
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainHomeMenuChildListInterface

class MainMenuChildListActivity: BaseActivity() , ViewMainHomeMenuChildListInterface {

    private val _activity_title:String = "全部功能"

    var _page = 1

    private var _adapter:MainMenuTypeAdapter? = null

    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        _init_view()

        // This runs after _init_view, so the recycler and its layout manager exist when a result
        // arrives. A missing "_menu_id" extra is sent as an empty string.
        _presenter_main_home_child_menu( this )
            ._get_home_menu_child_list( intent.getStringExtra("_menu_id")?:"" )

    }

    private fun _init_view(){

        _init_action( R.layout.activity_main_menu_child_layout_kt )

        findViewById<TextView>( R.id._action_title ).text = intent.getStringExtra("_activity_title")?:_activity_title

        findViewById<RecyclerView>( R.id._main_menu_child_recycler ).layoutManager = LinearLayoutManager( this@MainMenuChildListActivity )

    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {

        return arrayOf()

    }

    override fun _get_main_home_menu_child_list(
        _result: Boolean ,

        _interface_name: String ,

        _model: ArrayList<HomeMenuChildListModel.MsgModel.ObjModel> ,

        _error: String? ,

        _page: Int? ,

        _refresh: Boolean? ,

        _other: HashMap<String, Any>?
    ) {

        if ( _result ) {

            // Every successful result replaces the adapter with a new one over the returned list.
            // _error, _page, _refresh and _other are not read.
            findViewById<RecyclerView>( R.id._main_menu_child_recycler ).adapter = MainMenuChildTypeListAdapter( this@MainMenuChildListActivity , _model , R.layout.fragment_main_menu_type_item_layout_kt )

        }

    }

    override fun finish() {

        if (_br_tag){

            _br_tag = false

        }

        super.finish()

    }

}
