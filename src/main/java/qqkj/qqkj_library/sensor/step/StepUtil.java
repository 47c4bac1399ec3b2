package qqkj.qqkj_library.sensor.step;

import android.content.Context;

/** The step counter's handle on a context. */
public class StepUtil {

    private final Context context;

    private StepUtil(Context context) {
        this.context = context;
    }

    public static StepUtil getNew(Context context) {
        return new StepUtil(context);
    }
}
