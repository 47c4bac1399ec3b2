package hzkj.hzkj_data_library.ui.amount;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets a money field take digits with at most one point and two decimals. */
public class AmountFilter implements InputFilter {

    private static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0," + DECIMALS + "})?") ? null : "";
    }
}
