package com.melsatia.kotlin.util.web

/** The web screens' page client: files the page links to open through FileCheckUtil. */
typealias WebFileClient = com.melsatia.org.util.web.FileWebClient
