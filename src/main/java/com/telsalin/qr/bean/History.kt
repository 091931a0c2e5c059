/*
 * Room entity for one saved row in the history table, carrying Generator's fields plus type,
 * format and content.
 */
package com.telsalin.qr.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * timeStamp is the primary key, so two rows with the same value conflict; JvmField exposes the
 * fields directly to Java.
 */
@Entity(tableName = "history")
data class History(
	@JvmField @PrimaryKey val timeStamp: Long = 0L,
	@JvmField val type: Int = 0,
	@JvmField val format: String = "",
	@JvmField val title: String = "",
	@JvmField val icon: String = "",
	@JvmField val content: String = "",
	@JvmField val contentTitle: String = "",
	@JvmField var contentDetail: String = "",
	@JvmField var hiddenNetwork: Boolean = false,
	@JvmField var encryptionType: String = "",
	@JvmField val extraTitle: String = "",
	@JvmField var extraDetail: String = "",
) : Serializable
