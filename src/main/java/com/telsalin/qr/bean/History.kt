package com.telsalin.qr.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "history")
data class History(
	@PrimaryKey val timeStamp: Long = 0L,
	val type: Int = 0,
	val format: String = "",
	val title: String = "",
	val icon: String = "",
	val content: String = "",
	val content_title: String = "",
	var content_detail: String = "",
	var hidden_network: Boolean = false,
	var encryption_type: String = "",
	val extra_title: String = "",
	var extra_detail: String = "",
) : Serializable
