// Stand-in for the Kotlin Android Extensions accessors of layout dialog_purchased: each view looked up by id on the dialog.
package kotlinx.android.synthetic.main.dialog_purchased

import android.app.Dialog
import android.widget.TextView
import com.telsalin.qr.R

val Dialog.tv_enjoy_now: TextView get() = findViewById(R.id.tv_enjoy_now)
