package com.melsatia.kotlin.util.web

/** The web screens' download handler: a downloaded file opens through FileCheckUtil. */
typealias WebDownLoadListener = com.melsatia.org.util.web.DownLoadWebListener
