// Stand-in for the Kotlin Android Extensions accessors of layout dialog_retry_tip: each view looked up by id on the dialog.
package kotlinx.android.synthetic.main.dialog_retry_tip

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.telsalin.qr.R

val Dialog.tv_content: TextView get() = findViewById(R.id.tv_content)
val Dialog.tv_retry_later: TextView get() = findViewById(R.id.tv_retry_later)
val Dialog.iv_close: ImageView get() = findViewById(R.id.iv_close)
