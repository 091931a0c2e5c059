/*
 * Writes a bitmap as a PNG to a fixed path on a ThreadUtils IO thread, then passes that path to
 * the callback. The parent directory is created first. An empty or recycled bitmap, or a file that
 * cannot be recreated, is only logged. Because none of these cases throw, doInBackground still
 * returns normally and onSuccess fires even when nothing was written.
 */
package com.telsalin.qr.ui.detail

import android.graphics.Bitmap
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class SaveBitmapTask(private val filePath: String, private val bitmap: Bitmap?,
                     private val callback: ((path: String) -> Unit)?) : ThreadUtils.Task<Long>() {
    override fun doInBackground(): Long? {
        val file = File(filePath)
        FileUtils.createOrExistsDir(file.parentFile)
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
            Log.e("ImageUtils", "bitmap is empty.")
        } else if (bitmap.isRecycled) {
            Log.e("ImageUtils", "bitmap is recycled.")
        } else if (!FileUtils.createFileByDeleteOldFile(file)) {
            Log.e("ImageUtils", "create or delete file <$file> failed.")
        } else {
            var os: OutputStream? = null
            try {
                os = BufferedOutputStream(FileOutputStream(file))
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the stream even when compress throws.
                try {
                    os?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // The result is always 0, and onSuccess ignores it.
        return 0L
    }

    /**
     * Receives the path whether or not the file was written, since failures above only log.
     */
    override fun onSuccess(t: Long?) {
        callback?.invoke(filePath)
    }

    override fun onFail(t: Throwable?) {

    }

    override fun onCancel() {

    }
}
