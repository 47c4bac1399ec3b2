package com.melsatia.org.common.net

import com.melsatia.org.common.enums.Status

/** An answer on its way: its state, its data, and on an error the code and message. */
class Resource<T>(val status: Status, val data: T?, val errorCode: Int = 0, val message: String? = null)
