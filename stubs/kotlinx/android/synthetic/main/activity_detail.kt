// Stand-in for the Kotlin Android Extensions accessors of layout activity_detail: each view looked up by id on the activity.
package kotlinx.android.synthetic.main.activity_detail

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.telsalin.qr.R

/**
 * Looked up on every access, whereas the Kotlin Android Extensions plugin caches views per
 * activity.
 */
val Activity.fl_ad_container: FrameLayout get() = findViewById(R.id.fl_ad_container)
val Activity.back_iv: ImageView get() = findViewById(R.id.back_iv)
val Activity.qr_iv: ImageView get() = findViewById(R.id.qr_iv)
val Activity.share_acb: AppCompatButton get() = findViewById(R.id.share_acb)
val Activity.title_tv: TextView get() = findViewById(R.id.title_tv)
val Activity.content_tv: TextView get() = findViewById(R.id.content_tv)
val Activity.hidden_network_tv: TextView get() = findViewById(R.id.hidden_network_tv)
val Activity.encryption_type_tv: TextView get() = findViewById(R.id.encryption_type_tv)
val Activity.extra_tv: TextView get() = findViewById(R.id.extra_tv)
