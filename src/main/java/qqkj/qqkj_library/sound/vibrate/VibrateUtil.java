/*
 * Vibrates the device once for a given number of milliseconds, using the app context from the data
 * library's global getter.
 */
package qqkj.qqkj_library.sound.vibrate;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;

/** Short vibrations (the app's context comes from the data library). */
public class VibrateUtil {

    private static final VibrateUtil INS = new VibrateUtil();

    public static VibrateUtil getIns() {
        return INS;
    }

    public void _get_vibrate(long millis) {
        Context context = GlobalGettersKt.get_app_context();
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // With no app context, no vibrator service, or hardware without a motor, the call returns
        // without effect.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect arrived in API 26; older devices use the deprecated vibrate(long).
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
