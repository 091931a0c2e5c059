// Stand-in for the Kotlin Android Extensions accessors of layout dialog_confirm: each view looked up by id on the dialog.
package kotlinx.android.synthetic.main.dialog_confirm

import android.app.Dialog
import android.widget.TextView
import com.telsalin.qr.R

val Dialog.title_tv: TextView get() = findViewById(R.id.title_tv)
val Dialog.content_tv: TextView get() = findViewById(R.id.content_tv)
val Dialog.cancel_tv: TextView get() = findViewById(R.id.cancel_tv)
val Dialog.confirm_tv: TextView get() = findViewById(R.id.confirm_tv)
