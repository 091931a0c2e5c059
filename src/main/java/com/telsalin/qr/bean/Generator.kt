/*
 * Holds one generator entry read from JSON by Gson, whose snake_case keys map onto these
 * properties; Serializable lets the whole object be passed along.
 */
package com.telsalin.qr.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON keep these defaults; the var fields can be changed after parsing.
 */
data class Generator(
	@SerializedName("icon") val icon :String = "",
	@SerializedName("title") val title: String = "",
	@SerializedName("content_title") val contentTitle: String = "",
	@SerializedName("content_hint") val contentHint: String = "",
	@SerializedName("content_detail") var contentDetail: String = "",
	@SerializedName("hidden_network") var hiddenNetwork: Boolean = false,
	@SerializedName("encryption_type") var encryptionType: String = "",
	@SerializedName("extra_title") val extraTitle: String = "",
	@SerializedName("extra_hint") val extraHint: String = "",
	@SerializedName("extra_detail") var extraDetail: String = "",
) : Serializable
