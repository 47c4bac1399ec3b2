package com.melsatia.kotlin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melsatia.org.dh.R;

/**
 * 分享: where to share a page (WeChat friend, moments, QQ, QQ zone); a choice closes the dialog.
 */
public class ShareDialog extends Dialog {
    private OnItemClickListener listener;

    private ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ShareDialog create() {
            final ShareDialog dialog = new ShareDialog(context, R.style.dialog_share);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_choose, null);
            view.findViewById(R.id._dialog_share_choose_close).setOnClickListener(v -> dialog.dismiss());
            view.findViewById(R.id._dialog_share_choose_wx).setOnClickListener(v -> dialog.choose(0));
            view.findViewById(R.id._dialog_share_choose_wx_friend).setOnClickListener(v -> dialog.choose(1));
            view.findViewById(R.id._dialog_share_choose_qq).setOnClickListener(v -> dialog.choose(2));
            view.findViewById(R.id._dialog_share_choose_qqzone).setOnClickListener(v -> dialog.choose(3));
            dialog.setContentView(view);
            return dialog;
        }
    }

    private void choose(int which) {
        dismiss();
        if (listener == null) return;
        switch (which) {
            case 0:
                listener.onShareWxClick();
                break;
            case 1:
                listener.onShareWxFriendClick();
                break;
            case 2:
                listener.onShareqqClick();
                break;
            default:
                listener.onShareqqzoneClick();
        }
    }

    public interface OnItemClickListener {
        void onShareWxClick();

        void onShareWxFriendClick();

        void onShareqqClick();

        void onShareqqzoneClick();
    }
}
