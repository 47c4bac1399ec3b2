/*
 * Scans a text for bracketed tags and replaces each tag listed in FACES with an ImageSpan of its
 * drawable. Tags that are not listed stay plain text.
 */
package com.melsatia.org.util.widget.newface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.melsatia.org.dh.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns the face tags of a message ("[微笑]") into their pictures. */
public class FaceConversionUtil {
    /** The faces the input offers, tag to picture. */
    public static final Map<String, Integer> FACES = new LinkedHashMap<>();
    /**
     * Matches one pair of brackets with no bracket inside, so in "[[微笑]" only the inner tag is
     * found.
     */
    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static FaceConversionUtil ins;

    static {
        // LinkedHashMap keeps this insertion order, which is also the order in which the input
        // bar's face panel shows the faces.
        FACES.put("[微笑]", R.drawable.face_smile);
        FACES.put("[大哭]", R.drawable.face_cry);
    }

    public static FaceConversionUtil getInstace() {
        if (ins == null) ins = new FaceConversionUtil();
        return ins;
    }

    public SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = TAG.matcher(spannable);
        while (matcher.find()) {
            Integer face = FACES.get(matcher.group());
            if (face == null) continue;
            Drawable drawable = context.getResources().getDrawable(face);
            // An ImageSpan draws its drawable within the drawable's bounds, so empty bounds would
            // show nothing; the intrinsic size is used instead.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
