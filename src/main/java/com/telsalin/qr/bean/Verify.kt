/*
 * Gson bean with purchased and pending flags, both false when missing.
 */
package com.telsalin.qr.bean

import com.google.gson.annotations.SerializedName

data class Verify(
	@SerializedName("purchased") val purchased: Boolean = false,
	@SerializedName("pending") val pending: Boolean = false
)
