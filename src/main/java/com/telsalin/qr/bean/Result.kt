/*
 * Maps one-letter JSON keys onto fields; code defaults to -1 when absent.
 */
package com.telsalin.qr.bean

import com.google.gson.annotations.SerializedName

data class Result(
	@SerializedName("c") val code: Int = -1,
	@SerializedName("d") val message: String = "",
	@SerializedName("e") val e: String = "",
)
