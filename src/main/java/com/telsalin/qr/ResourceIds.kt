package com.telsalin.qr

/**
 * The id resources, under the name the screens use for them.
 */
typealias ResourceIds = R.id
