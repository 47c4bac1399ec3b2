package hzkj.hzkj_data_library.base.properties

import hzkj.hzkj_data_library.base.global._app_context
import java.io.IOException
import java.util.Properties

// The settings: the JVM property "hz.<key>" overrides the app's asset hzkj.properties.
// Keys: _server_debug_url (the CRM base), _socket_url, _dh_id_kinder_version.
private var _hz_properties: Properties? = null

private fun _properties(): Properties? {
    if (_hz_properties == null) {
        _app_context?.let { _context ->
            _hz_properties = Properties().apply {
                try {
                    _context.assets.open("hzkj.properties").use { load(it) }
                } catch (e: IOException) {
                }
            }
        }
    }
    return _hz_properties
}

fun _get_hz_interface(_key: String): String? = System.getProperty("hz.$_key") ?: _properties()?.getProperty(_key)

fun _get_socket_url(): String = _get_hz_interface("_socket_url") ?: ""
