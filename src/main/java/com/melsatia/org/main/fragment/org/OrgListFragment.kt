/*
 * Fills a recycler fragment with the departments for the current user. _get_data sends one GET to
 * selectDeptListAjax with the user's user_id. The handler parses the response object into OrgInfo
 * items and installs a fresh OrgListAdapter built on the org_list_item_2 layout. The refresh and
 * load-more hooks do nothing and return zero.
 */
package com.melsatia.org.main.fragment.org

import android.os.Message
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import qqkj.qqkj_library.view.recycler.RecyclerFragment

class OrgListFragment : RecyclerFragment() {
    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {

        return 0
    }

    override fun _get_refresh() {

    }

    override fun _get_load() {
    }

    override fun _get_data() {
        HttpUtils()
                .setUrl(CommonUtil.getUrl() + "/api/personnelInformation/selectDeptListAjax?user_id=" + CommonUtil.userInfo.user_id)
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        // A missing result throws NullPointerException instead of showing an empty
                        // list. hasError leaves the recycler untouched.
                        val result = getResult() ?: throw NullPointerException()
                        val list: ArrayList<OrgInfo> = getObjectList(result.obj.toString(), OrgInfo::class.java)
                        this@OrgListFragment._recycler_view.adapter = OrgListAdapter(activity, list, R.layout.org_list_item_2)
                    }

                    override fun hasError() {
                    }
                });

    }

}
