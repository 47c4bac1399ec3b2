/*
 * Declares a class whose only method does nothing when called.
 */
package com.melsatia.org.photo

class PhotoUtil {
    fun _get_phone_photo() {

    }
}
