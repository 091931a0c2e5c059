// Stand-in for the Kotlin Android Extensions accessors of layout dialog_reward: each view looked up by id on the dialog.
package kotlinx.android.synthetic.main.dialog_reward

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.telsalin.qr.R

val Dialog.close_iv: ImageView get() = findViewById(R.id.close_iv)
val Dialog.content_tv: TextView get() = findViewById(R.id.content_tv)
val Dialog.watch_tv: TextView get() = findViewById(R.id.watch_tv)
val Dialog.purchase_tv: TextView get() = findViewById(R.id.purchase_tv)
