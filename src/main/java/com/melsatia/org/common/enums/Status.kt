package com.melsatia.org.common.enums

/** Where a Resource stands. */
enum class Status { SUCCESS, ERROR, LOADING }
