/*
 * Shows the comments for one content item in an embedded web page and lets the user open the
 * comment editor. onCreate reads the content id, type and title from the launching intent, wires
 * the two buttons, builds the comment-view URL and looks up the web fragment. The page itself is
 * loaded in onResume, so it loads again each time the screen returns to the front, for example
 * after coming back from the comment editor. _init_bundle must run before _init_web because the
 * URL is built from the extras.
 */
package com.melsatia.org.board

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.webview.WebFragment

class BoardCommentListActivity : BaseActivity() {

    private var _url: String? = null
    private var _content_id: String? = null
    private var _content_type: String? = null
    private var _content_title: String? = null
    private var _fragment: WebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()
        setContentView(R.layout.activity_board_comment_list_kt_layout)
        _init_bundle()
        _init_view()

    }

    private fun _init_bundle() {
        _content_id = intent.getStringExtra("content_id")
        _content_type = intent.getStringExtra("content_type")
        _content_title = intent.getStringExtra("content_title")
    }

    private fun _init_view() {
        findViewById<ImageView>(R.id._board_comment_list_back).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id._board_comment_list_write_comment).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // The editor gets the extras under the keys "title", "context_id" and
                // "context_type". Because toString is called on a nullable String, a missing extra
                // arrives as the text "null".
                startActivity<BoardMakeCommentActivity>(
                        "title" to _content_title.toString(),
                        "context_id" to _content_id.toString(),
                        "context_type" to _content_type.toString()
                )
            }
        })
        _init_web()
    }

    private fun _init_web() {
        // Only the id and type are percent-escaped with Uri.encode; the base URL and branch id are
        // appended as they are.
        _url = CommonUtil.getUrl() +
                "/api/pub/userCommentView?content_id=" + Uri.encode(_content_id) +
                "&content_type=" + Uri.encode(_content_type) +
                "&branch_id=" + CommonUtil.branchId
        hzkj_log(_url!!)
        // The layout must hold a WebFragment under this id, otherwise the cast throws.
        _fragment = supportFragmentManager.findFragmentById(R.id._board_comment_list_fragment) as WebFragment
    }

    override fun onResume() {
        super.onResume()
        // _url and _fragment are set in onCreate, which always runs before onResume.
        _fragment!!.set_web_url(_url!!,null,true)
    }

    /**
     * This screen asks for no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

}
