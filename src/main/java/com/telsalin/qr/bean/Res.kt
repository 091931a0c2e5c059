package com.telsalin.qr.bean

import com.google.gson.annotations.SerializedName

/**
 * A response without the "c" key leaves c at -1.
 */
data class Res(
	@SerializedName("c") val c: Int = -1,
	@SerializedName("d") val d: String = "",
	@SerializedName("e") val e: String = "",
)
