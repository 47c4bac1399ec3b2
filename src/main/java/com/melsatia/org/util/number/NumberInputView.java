/*
 * A numeric EditText that accepts at most six digits and, each time the text reaches exactly six
 * characters, sends an in-app broadcast "code_val" with the text as extra "code"; deleteAll clears
 * it and closeInputMethod hides the soft keyboard.
 */
package com.melsatia.org.util.number;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The verification code box: takes six digits and, when the sixth is typed, broadcasts them as
 * "code_val" (extra "code") to the screen that checks them.
 */
public class NumberInputView extends AppCompatEditText {
    public static final int LENGTH = 6;

    public NumberInputView(Context context) {
        this(context, null);
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TYPE_CLASS_NUMBER brings up the number keyboard.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts longer input, so pasting eight digits keeps the first six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves six characters: deleting one digit and typing
                // another sends a second broadcast.
                if (s.length() == LENGTH) {
                    // setPackage limits delivery to receivers inside this app.
                    getContext().sendBroadcast(new Intent("code_val").putExtra("code", s.toString())
                            .setPackage(getContext().getPackageName()));
                }
            }
        });
    }

    public void deleteAll() {
        // The empty text also passes through afterTextChanged, but with length 0 nothing is
        // broadcast.
        setText("");
    }

    public void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow uses this view's window token, so it acts on the window the view
        // is attached to.
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
