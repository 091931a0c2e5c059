/*
 * Builds a SENDTO mailto intent with splits[1] as the address and splits[2] as the body text, so
 * splits needs at least three entries. The intent is handed to n0.c0.
 */
package com.telsalin.qr.ui.result

import android.content.Intent
import android.net.Uri
import android.view.View
import r.c.a.e.k0.n0

/**
 * 发送电子邮件
 */
class SendEmailListener(val splits: Array<String>) : View.OnClickListener {
	override fun onClick(v: View?) {
		val email = splits[1]
		val emailmsg = splits[2]
		val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).apply {
			putExtra(Intent.EXTRA_TEXT, emailmsg)
			flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
		}
		n0.c0(intent)
	}

}
