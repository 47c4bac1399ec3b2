package com.melsatia.org.util.photo;

/** What a picture's GestureDetector reports to; nothing here calls any of it yet. */
public interface OnGestureListener {
}
