package com.melsatia.org.util;

/**
 * Activity栈: the open screens are kept by the data library's stack, which the Application
 * registers; this is the one handle the older code asks for.
 */
public class CcActivityStack {
    private static final CcActivityStack stack = new CcActivityStack();

    private CcActivityStack() {
    }

    public static CcActivityStack create() {
        return stack;
    }
}
