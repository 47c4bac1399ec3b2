/*
 * Builds a share dialog in the dialog_share style from the dialog_share layout, with a close
 * button and three image buttons. Builder.create wires the close button to dismiss, and each image
 * button to one method of the dialog's OnItemClickListener. The listener field is read at tap
 * time, so it can be set after create(). create does not show the dialog; the caller does that.
 * The back key always dismisses it.
 */
package com.melsatia.kotlin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melsatia.org.dh.R;

public class ShareSaveDialog extends Dialog {

    /**
     * The listener belongs to this instance only, and is held no longer than the dialog itself.
     */
    private OnItemClickListener _item_click_listener = null;

    /**
     * Replaces any earlier listener; with null, the three share buttons do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener _param_item_click_listener) {
        this._item_click_listener = _param_item_click_listener;
    }

    public ShareSaveDialog(Context context){
        super(context);
    }

    /**
     * Reached only through Builder, which applies the dialog_share style.
     */
    private ShareSaveDialog(Context context, int theme){
        super(context, theme);
    }

    public static class Builder{
        private Context context;
        public Builder(Context context){
            this.context = context;
        }
        public ShareSaveDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the click listeners below can capture it.
            final ShareSaveDialog _dialog = new ShareSaveDialog(context, R.style.dialog_share);
            View _view = inflater.inflate(R.layout.dialog_share, null);
            Button _close = (Button)_view.findViewById(R.id._dialog_share_close);
            _close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _dialog.dismiss();
                }
            });
            ImageView _wx = (ImageView)_view.findViewById(R.id._dialog_share_wx);
            ImageView _wx_friend = (ImageView)_view.findViewById(R.id._dialog_share_wx_friend);
            ImageView _save = (ImageView)_view.findViewById(R.id._dialog_share_save);
            // 微信好友点击
            _wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored.
                    if(_dialog._item_click_listener != null){
                        _dialog._item_click_listener._share_wx_click();
                    }
                }
            });
            // 朋友圈点击
            _wx_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_dialog._item_click_listener != null){
                        _dialog._item_click_listener._share_wx_friend_click();
                    }
                }
            });
            // 保存至本地点击
            _save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_dialog._item_click_listener != null){
                        _dialog._item_click_listener._share_save_click();
                    }
                }
            });
            _dialog.addContentView(_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            _dialog.setContentView(_view);
            return _dialog;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels only when the dialog is cancelable, so this dismiss closes
        // it even if cancelling has been turned off.
        super.onBackPressed();
        this.dismiss();
    }

    /**
     * _share_wx_click, _share_wx_friend_click and _share_save_click are fired by the
     * _dialog_share_wx, _dialog_share_wx_friend and _dialog_share_save views.
     */
    public interface OnItemClickListener{
        void _share_wx_click();

        void _share_wx_friend_click();

        void _share_save_click();
    }
}
