package hzkj.hzkj_data_library.ui.voice;

import android.content.Context;

/** The recording popup (level and time) of the chat screens: the app's AudioRecoderDialog. */
public class AudioRecoderDialog extends com.melsatia.org.util.voice.AudioRecoderDialog {

    public AudioRecoderDialog(Context context) {
        super(context);
    }
}
