/*
 * Popup that shows recording feedback: an image whose drawable level follows the input level, and
 * a text with the elapsed time as mm:ss.
 */
package com.melsatia.org.util.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatia.org.dh.R;

public class AudioRecoderDialog extends BasePopupWindow {

    private ImageView imageView;
    private TextView textView;

    public AudioRecoderDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recoder_dialog, null);
        // Views are found by framework ids, so the inflated layout must use android.R.id.progress
        // and android.R.id.text1.
        this.imageView = view.findViewById(android.R.id.progress);
        this.textView = view.findViewById(android.R.id.text1);
        setContentView(view);
    }

    public void setLevel(int level) {
        // Integer math maps level linearly from 3000 upward; e.g. 0 gives 3000, 50 gives
        // 50*6000/100+3000 = 6000 and 100 gives 9000.
        imageView.getDrawable().setLevel(level * 6000 / 100 + 3000);
    }

    public void setTime(long msec) {
        textView.setText(ProgressTextUtils.getProgressText(msec));
    }

}
