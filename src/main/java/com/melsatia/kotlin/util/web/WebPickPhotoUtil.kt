package com.melsatia.kotlin.util.web

/** The web screens' file chooser (camera, album or file for the page). */
typealias WebPickPhotoUtil = com.melsatia.org.draw.PickPhotoUtil
