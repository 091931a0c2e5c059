package com.telsalin.qr.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The SerializedName keys must match the JSON. Every field has a default, so Kotlin emits a no-arg
 * constructor and missing keys keep these defaults.
 */
data class Generator(
	@SerializedName("icon") val icon :String = "",
	@SerializedName("title") val title: String = "",
	@SerializedName("content_title") val content_title: String = "",
	@SerializedName("content_hint") val content_hint: String = "",
	@SerializedName("content_detail") var content_detail: String = "",
	@SerializedName("hidden_network") var hidden_network: Boolean = false,
	@SerializedName("encryption_type") var encryption_type: String = "",
	@SerializedName("extra_title") val extra_title: String = "",
	@SerializedName("extra_hint") val extra_hint: String = "",
	@SerializedName("extra_detail") var extra_detail: String = "",
) : Serializable
