/*
 * Lists the people of one organization and filters them by name as the user types. onCreate reads
 * the title and org id from the intent, wires the back button, title, recycler and search box,
 * then fetches the unfiltered list. Each fetch sends a GET with org_id and the URL-encoded name,
 * and its handler rebuilds _list_user and creates a new PersonList2Adapter. _search_seq numbers
 * the requests so that stale responses are dropped.
 */
package com.melsatia.org.main.fragment.org

import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.main.fragment.person.PersonList2Adapter
import com.melsatia.org.main.model.PersonInfo
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import qqkj.qqkj_library.view.statusbar.StatusBarUtil
import java.net.URLEncoder

class OrgPersonListActivity : BaseActivity() {
    /**
     * _init_bundle replaces both defaults and falls back to empty strings when the extras are
     * absent. In that case an empty org_id is sent in the query.
     */
    private var _page_title = "组织架构"
    private var _org_id = "0"
    /**
     * Incremented once per request. A response is applied only when its captured number still
     * equals this counter. For example, typing "a" then "ab" sends requests 1 and 2; if request 1
     * answers last, it sees 2 and returns.
     */
    private var _search_seq = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.getIns(this@OrgPersonListActivity).set_status_bar_translucent()
        setContentView(R.layout.activity_org_person_list)
        _init_bundle()
        _init_view()
        // An empty search fetches everyone in the organization. This call must follow _init_bundle
        // so that _org_id is already set.
        _get_org_person_list_data("")
    }

    private var _list_user: ArrayList<PersonInfo> = ArrayList()

    private fun _init_bundle() {
        _page_title = intent.getStringExtra("_page_title") ?: ""
        _org_id = intent.getStringExtra("_org_id") ?: ""
    }

    private fun _init_view() {

        findViewById<ImageView>(R.id._org_person_list_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id._org_person_list_title).text = _page_title

        val _linear_layout_manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._org_person_list_recycler).layoutManager = _linear_layout_manager
        findViewById<EditText>(R.id._org_person_list_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // One request is sent per text change, and only the response to the latest request
                // sets the adapter.
                _get_org_person_list_data(findViewById<EditText>(R.id._org_person_list_search).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // The keyboard's search action re-sends the query the text watcher already sent and
        // consumes the event. Other actions return false so default handling continues.
        findViewById<EditText>(R.id._org_person_list_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                _get_org_person_list_data(findViewById<EditText>(R.id._org_person_list_search).text.toString())
                true
            } else {
                false
            }
        }
    }

    private fun _get_org_person_list_data(search: String) {
        val _seq = ++_search_seq

        HttpUtils()
                .setUrl(CommonUtil.getUrl() + "/api/personnelInformation/selectOrganizationPersonnelListAjax?org_id=" + _org_id + "&name=" + URLEncoder.encode(search, "UTF-8"))
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        if (_seq != _search_seq) return
                        // A new list replaces the old one rather than being cleared. Each item is
                        // tagged with item_type "3" before PersonList2Adapter receives it.
                        _list_user = ArrayList()
                        val result = getResult() ?: throw NullPointerException()
                        val list: ArrayList<PersonInfo> = getObjectList(result.obj.toString(), PersonInfo::class.java)
                        list.forEach { it.item_type = "3" }

                        _list_user.addAll(list)

                        // The adapter is rebuilt on every accepted response, using baseContext
                        // rather than the activity.
                        findViewById<RecyclerView>(R.id._org_person_list_recycler).adapter = PersonList2Adapter(baseContext, _list_user)
                    }

                    override fun hasError() {
                    }
                });
    }

    override fun finish() {
        super.finish()
    }


    override fun _set_user_permission() = arrayOf<String>()
    override fun _get_user_permission() {}
}
