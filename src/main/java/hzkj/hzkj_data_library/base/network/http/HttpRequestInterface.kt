/*
 * Gives list requests a page size of 10, under two names and a getter.
 */
package hzkj.hzkj_data_library.base.network.http

/**
 * Paging of the list requests.
 */
interface HttpRequestInterface {
    companion object {
        const val _HZ_PAGE_SIZE = 10
        const val HZ_PAGE_SIZE = 10

        @JvmStatic
        fun get_HZ_PAGE_SIZE() = HZ_PAGE_SIZE
    }
}
