/*
 * Stores each value by Java-serializing it, Base64-encoding the bytes and putting the text in the
 * SharedPreferences file of its group; reading runs these steps backwards. Failures are logged and
 * swallowed: a failed save writes nothing, and a failed read returns null.
 */
package hzkj.hzkj_data_library.data.cache

import android.content.Context
import android.util.Base64
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * The local store in SharedPreferences, one file per group: each value Java-serialized (so it
 * comes back with its type), Base64 in the file. Saving null removes the key.
 */
class HzkjLocalData(private val _context: Context) : CacheBridgInterface {

    /**
     * The file name is hzkj plus the group, so the group _hz_cache_global lands in the file
     * hzkj_hz_cache_global.
     */
    private fun _prefs(_group: String) = _context.getSharedPreferences("hzkj$_group", Context.MODE_PRIVATE)

    override fun _save_object(_value: Any?, _group: String, _key: String) {
        if (_value == null) {
            _prefs(_group).edit().remove(_key).apply()
            return
        }
        try {
            val _bytes = ByteArrayOutputStream()
            // Closing the stream flushes its buffer into _bytes, so toByteArray must come after
            // this block.
            ObjectOutputStream(_bytes).use { it.writeObject(_value) }
            // apply() updates the in-memory values at once and writes the file later, so a
            // following _get_object already sees the value.
            _prefs(_group).edit().putString(_key, Base64.encodeToString(_bytes.toByteArray(), Base64.NO_WRAP)).apply()
        } catch (e: Exception) {
            // A value that holds any non-Serializable object fails here, and the key keeps
            // whatever it held before.
            Log.e("hzkj", "not stored: $_group/$_key", e)
        }
    }

    override fun _get_object(_group: String, _key: String): Any? {
        val _text = _prefs(_group).getString(_key, null) ?: return null
        return try {
            // Bad Base64 and a changed or missing class all end in the catch; the caller still has
            // to cast the result, and a wrong cast fails outside this method.
            ObjectInputStream(ByteArrayInputStream(Base64.decode(_text, Base64.NO_WRAP))).use { it.readObject() }
        } catch (e: Exception) {
            Log.e("hzkj", "unreadable: $_group/$_key", e)
            null
        }
    }
}
