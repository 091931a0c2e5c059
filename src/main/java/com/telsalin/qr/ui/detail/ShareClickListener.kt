/*
 * On tap, saves the QR bitmap through DetailActivity.saveBitmap, and in the save callback builds
 * an ACTION_SEND intent carrying the record's content as text and the saved image as a stream.
 * From Android N the image goes out as a FileProvider content URI, and before N as a file URI. The
 * intent is passed through n0 helpers.
 */
package com.telsalin.qr.ui.detail

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.StringUtils
import java.io.File
import r.c.a.e.k0.n0

class ShareClickListener(private val bitmap: Bitmap, private val activity: DetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        DetailActivity.saveBitmap(activity, bitmap) {
            val contentText = DetailActivity.getBeanFrom(activity).content
            // A blank path or one that is not a file gives a null intent, which is still passed
            // to n0.c0.
            val path = if (!StringUtils.isSpace(it)) File(it) else null
            val intent = if (path != null && path.isFile) {
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // getUriForFile throws IllegalArgumentException if no provider with this
                    // authority covers the path.
                    val authority = "${n0.S().packageName}.utilcode.provider"
                    FileProvider.getUriForFile(n0.S(), authority, path)
                } else {
                    Uri.fromFile(path)
                }
                Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_TEXT, contentText)
                    putExtra(Intent.EXTRA_STREAM, uri)
                    type = "image/*"
                }.let {
                    n0.V(it, true)
                }
            } else {
                null
            }
            n0.c0(intent)
        }
    }
}
