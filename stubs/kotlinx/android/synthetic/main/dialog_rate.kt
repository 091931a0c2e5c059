// Stand-in for the Kotlin Android Extensions accessors of layout dialog_rate: each view looked up by id on the dialog.
package kotlinx.android.synthetic.main.dialog_rate

import android.app.Dialog
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telsalin.qr.R

val Dialog.close_iv: ImageView get() = findViewById(R.id.close_iv)
val Dialog.title_tv: TextView get() = findViewById(R.id.title_tv)
val Dialog.content_tv: TextView get() = findViewById(R.id.content_tv)
val Dialog.star_view_container_fl: FrameLayout get() = findViewById(R.id.star_view_container_fl)
