/*
 * Shows the details of one readtape item and lets the user handle it. Each resume asks the info
 * presenter for the item whose id comes from the "_readtape_info_id" extra. The presenter answers
 * through _get_readtape_info, which stores the model, fills the texts, attachment lists and HTML
 * bodies, and picks between the handle panel and the recorder panel. Handling either opens
 * ReadtapeHandleActivity or confirms receipt through the result presenter. A successful result
 * reloads the item and broadcasts "_refresh_readtape_list".
 */
package com.melsatia.kotlin.readtape.info

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.readtape.handle.ReadtapeHandleActivity
import com.melsatia.kotlin.readtape.recoder.ReadtapeRecoderListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_readtape_info
import hzkj.hzkj_data_library.base.global._presenter_readtape_result
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeInfoInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import kotlinx.android.synthetic.main.activity_readtape_info_layout_kt.*

import org.jetbrains.anko.startActivity
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter

import qqkj.qqkj_library.view.dialog.DialogUtil

class ReadtapeInfoActivity : BaseActivity(), ViewReadtapeInfoInterface, View.OnClickListener, ViewBaseResultInterface {

    /**
     * Both adapters are rebuilt on every successful load rather than updated in place.
     */
    private var _adapter: ReadtapeInfoFileListAdpater? = null
    private var _original_adapter: ReadtapeInfoOriginalFileListAdpater? = null
    private val _activity_title = "处理详情"
    private var _br_tag = true

    /**
     * Null until the first successful load. Before then, the content id passed on by onClick and
     * the handle button is the string "null", because toString() is called on a null id.
     */
    internal var _readtape_model: ReadtapeInfoModel.MsgModel.ObjModel? = null

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view(){

        // Runs first so that the layout passed here is in place before the title view below is
        // looked up.
        _init_action(R.layout.activity_readtape_info_layout_kt)

        var _title = findViewById<TextView>(R.id._action_title)
        _title.text = _activity_title

    }

    public override fun onResume(){
        super.onResume()

        // Reloads on every resume, so the screen is fresh again after returning from the handle or
        // recorder screens. A missing extra requests id "0".
        _presenter_readtape_info(this)._get_readtape_info(intent.getIntExtra("_readtape_info_id", 0).toString())

    }

    override fun onClick(_view: View?) {

        when(_view?.id){
            // The button and the image share one action: opening the recorder list for the current
            // content id.
            R.id._readtape_info_btn_progress,
            R.id._readtape_info_img_progress -> {
                startActivity<ReadtapeRecoderListActivity>("_param_content_id" to _readtape_model?.contentInfo?.id.toString())
            }
        }

    }

    /**
     * Called by the result presenter after the receipt confirmation below. On success it repeats
     * the onResume load and tells list screens to refresh; on failure the shown data stays as it
     * was.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {

        if (_result){
            _hzkj_toast(this, "处理成功")

            _presenter_readtape_info(this)._get_readtape_info(intent.getIntExtra("_readtape_info_id", 0).toString())

            sendBroadcast(Intent("_refresh_readtape_list"))

        }
        else{
            _hzkj_toast_error(this, "处理失败")
        }

    }

    /**
     * When _result is false nothing changes, so earlier content and _readtape_model stay as they
     * were.
     */
    override fun _get_readtape_info(_result: Boolean, _interface_name: String, _model: ReadtapeInfoModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {

        if (_result){

            _readtape_model = _model

            _readtape_info_title.text = _model?.contentInfo?.title?:"暂无"
            // come_time is parsed into a date and then formatted again for display.
            _readtape_info_time.text = "收文时间：${DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_3(_model?.contentInfo?.come_time))}"
            // Each missing field falls back to "暂无"; for example, a null doc_number shows "编号：暂无".
            _readtape_info_no.text = "编号：${_model?.custzedContent?.doc_number?:"暂无"}"
            _readtape_info_font_size.text = "文件字号：${_model?.custzedContent?.file_number?:"暂无"}"
            _readtape_info_unit.text = "来文单位：${_model?.custzedContent?.department?:"暂无"}"
            _readtape_info_number.text = "文件份数：${_model?.custzedContent?.several?:"暂无"}"
            if (_model.contextAttachs.size > 0) {
                _readtape_info_file.visibility = TextView.VISIBLE
                _readtape_info_file_recycler.visibility = RecyclerView.VISIBLE
                _readtape_info_file_line.visibility = View.VISIBLE
            } else {
                _readtape_info_file.visibility = TextView.GONE
                _readtape_info_file_recycler.visibility = RecyclerView.GONE
                _readtape_info_file_line.visibility = View.GONE
            }
            // A null originals list counts as size 0 here, so its title, list and divider are
            // hidden.
            if (_model?.originalContextAttachs?.size?:0 > 0) {
                _readtape_info_original_file.visibility = TextView.VISIBLE
                _readtape_info_original_file_recycler.visibility = RecyclerView.VISIBLE
                _readtape_info_original_file_line.visibility = View.VISIBLE
            } else {
                _readtape_info_original_file.visibility = TextView.GONE
                _readtape_info_original_file_recycler.visibility = RecyclerView.GONE
                _readtape_info_original_file_line.visibility = View.GONE
            }
            // A null attachment list becomes an empty ArrayList, so each adapter always gets a
            // list.
            _readtape_info_file_recycler.layoutManager = LinearLayoutManager(this)
            _adapter = ReadtapeInfoFileListAdpater(this, _model?.contextAttachs?: ArrayList(), R.layout.activity_readtape_info_item_layout)
            _readtape_info_file_recycler.adapter = _adapter

            _readtape_info_original_file_recycler.layoutManager = LinearLayoutManager(this)
            _original_adapter = ReadtapeInfoOriginalFileListAdpater(this, _model?.originalContextAttachs?: ArrayList(), R.layout.activity_readtape_info_item_layout)
            _readtape_info_original_file_recycler.adapter = _original_adapter

            // The image getter fetches images referenced in the HTML and draws them into this
            // view.
            _readtape_info_desc.setHtml(_model.contentInfo.remark?: "暂无摘要", HtmlHttpImageGetter(_readtape_info_desc))

            _readtape_info_content.setHtml(_model.contentInfo.content?: "暂无内容", HtmlHttpImageGetter(_readtape_info_content))

            // isFill chooses the panel: true shows the handle panel and wires its button, false
            // shows only the recorder panel.
            if (_model.isFill) {
                _readtape_info_recoder_lin.visibility = LinearLayout.GONE
                _readtape_info_handle_lin.visibility = LinearLayout.VISIBLE
                // The lambda reads _readtape_model when it is clicked, so it acts on the most
                // recent load.
                _readtape_info_btn_handle.setOnClickListener {

                    // Only "1" and "2" do anything; any other dispose_way, including null, leaves
                    // the click with no effect.
                    when(_readtape_model?.custzedContent?.dispose_way){
                        "1" -> {
                            // Passes the content id along with the channel id taken unchanged from
                            // the "_readtape_ch_id" extra.
                            startActivity<ReadtapeHandleActivity>(
                                    "_param_content_id" to _readtape_model?.contentInfo?.id.toString(),
                                    "_param_ch_id" to intent.getStringExtra("_readtape_ch_id")
                            )
                        }
                        "2" -> {
                            // Confirming sends a handle request with action "O", an empty text,
                            // the status "已处理" and the model's process_mode. The outcome comes
                            // back through _get_base_result.
                            var dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认已收到?", "确定", "取消",
                                    DialogInterface.OnClickListener { _dialog, _which ->

                                        _presenter_readtape_result(this)._handle_readtape_info(
                                                _readtape_model?.contentInfo?.id.toString(),
                                                intent.getStringExtra("_readtape_ch_id"),
                                                "O",
                                                "",
                                                "已处理",
                                                _readtape_model?.process_mode)

                                    }, null)
                            // Both dialog buttons are given the same green text color.
                            DialogUtil.getIns(this)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
                            DialogUtil.getIns(this)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))
                        }
                    }

                }
            } else {
                _readtape_info_recoder_lin.visibility = LinearLayout.VISIBLE
                _readtape_info_handle_lin.visibility = LinearLayout.GONE
            }
        }

    }

    override fun finish() {
        if(_br_tag){
            _br_tag = false
        }
        super.finish()
    }
}
