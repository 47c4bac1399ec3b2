package com.melsatia.org.util.jskit

/** The portal's download: BaseGetDownloadAsyncAction saves the file and hands it to the system download. */
internal typealias HzkjJSMethodBaseGetDownloadEduAsync = BaseGetDownloadAsyncAction

/** The step that started the portal's download. */
internal typealias BaseGetDownloadHttpAction = HzkjJSMethodBaseGetDownloadUi
