package hzkj.hzkj_data_library.base.global

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri

/**
 * Starts the library with the app, before any activity: keeps the application context and
 * follows the activities for _hzkj_stack. Queries nothing.
 */
class HzkjInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val _application = context?.applicationContext as? Application ?: return false
        _app_context = _application
        _application.registerActivityLifecycleCallbacks(HzkjStack)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
