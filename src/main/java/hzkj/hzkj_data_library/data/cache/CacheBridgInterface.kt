package hzkj.hzkj_data_library.data.cache

/**
 * The local store: values kept by group and key, surviving a restart of the app.
 */
interface CacheBridgInterface {
    fun _save_object(_value: Any?, _group: String, _key: String)

    fun _get_object(_group: String, _key: String): Any?

    companion object {
        //全局缓存的分组名
        const val _HZ_CACHE_GLOBAL_NAME = "_hz_cache_global"
    }
}
