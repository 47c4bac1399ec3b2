package com.melsatia.org.util.voice;

/** The older chat screens' recorder: the data library's AudioRecoderUtils under this name. */
public class AudioRecoderUtils extends hzkj.hzkj_data_library.ui.voice.AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener extends hzkj.hzkj_data_library.ui.voice.AudioRecoderUtils.OnAudioStatusUpdateListener {
    }
}
