/*
 * Builds an insert-or-edit contact intent prefilled with the given name and number, flagged
 * CLEAR_TOP and NEW_TASK, and hands it to n0.c0 when the view is clicked.
 */
package com.telsalin.qr.ui.result

import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import r.c.a.e.k0.n0

/**
 * 添加联系人
 */
class AddContactListener(val name: String, val number: String) : View.OnClickListener {
	override fun onClick(v: View?) {
		val insert =
			Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI)
		insert.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
		insert.putExtra(ContactsContract.Intents.Insert.NAME, name)
		insert.putExtra(ContactsContract.Intents.Insert.PHONE, number)
		insert.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
		n0.c0(insert)
	}

}
