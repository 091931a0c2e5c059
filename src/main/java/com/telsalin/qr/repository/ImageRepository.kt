/*
 * Fetches a URL synchronously through ApiService and returns its body as a stream, or null on
 * failure.
 */
package com.telsalin.qr.repository

import com.telsalin.qr.db.AppDatabase
import com.telsalin.qr.net.ApiService
import java.io.InputStream

class ImageRepository(
    val appDatabase: AppDatabase,
    val apiService: ApiService
) {
    fun fetchImageStream(url: String): InputStream? {
        return try {
            // execute blocks the calling thread, so callers must stay off the main thread; a
            // non-2xx response has a null body, giving null.
            val response = apiService.downloadImage(url).execute()
            response.body()?.source()?.inputStream()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
