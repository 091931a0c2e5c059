package com.telsalin.qr.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telsalin.qr.R
import com.telsalin.qr.receiver.NotificationClickReceiver
import com.telsalin.qr.repository.ImageRepository
import org.koin.android.ext.android.getKoin
import r.c.a.e.k0.n0

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val repositoryLazy: ImageRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // Messages missing either title or content are dropped without any notification.
        if (data["title"].isNullOrEmpty() || data["content"].isNullOrEmpty()) return

        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<Bitmap?>>() {

            override fun doInBackground(): List<Bitmap?> {
                // A missing icon or image key becomes an empty URL; its fetch then gives null,
                // leaving that slot empty. Each stream is closed once decoded.
                val bitmap1 = repositoryLazy.fetchImageStream(data["icon"] ?: "")?.use { BitmapFactory.decodeStream(it) }
                val bitmap2 = repositoryLazy.fetchImageStream(data["image"] ?: "")?.use { BitmapFactory.decodeStream(it) }
                // Order matters: index 0 is the large icon, index 1 the big picture.
                return listOf(bitmap1, bitmap2)
            }

            override fun onSuccess(result: List<Bitmap?>) {
                // The id is a per-message hash, so separate pushes normally show side by side
                // instead of replacing each other.
                val id = remoteMessage.hashCode()
                val notificationChannel = NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG.notificationChannel
                // The channel must exist on O and later before posting; creating an existing
                // channel again changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager =
                        n0.S().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(notificationChannel)
                }

                val notificationManagerCompat = NotificationManagerCompat.from(n0.S())
                val builder = NotificationCompat.Builder(n0.S())

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(notificationChannel.id)
                }
                builder.setSmallIcon(R.drawable.icon_notification)
                builder.setContentTitle(data["title"])
                builder.setContentText(data["content"])
                builder.setAutoCancel(true)

                // set large icon
                if (result[0] != null) {
                    builder.setLargeIcon(result[0])
                }

                // show big image
                if (result[1] != null) {
                    val style = NotificationCompat.BigPictureStyle()
                    style.bigPicture(result[1])
                    // When both images exist, the icon is also handed to the expanded style.
                    style.bigLargeIcon(result[0])
                    builder.setStyle(style)
                }

                // set click receiver
                val broadcastIntent = Intent(this@MyFirebaseMessagingService, NotificationClickReceiver::class.java)
                broadcastIntent.putExtra("url", data["url"])
                broadcastIntent.putExtra("page", data["page"])
                // The notification id as request code gives each notification its own PendingIntent,
                // so each tap carries its own message's url and page extras.
                builder.setContentIntent(PendingIntent.getBroadcast(this@MyFirebaseMessagingService, id, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT))

                // NotificationManagerCompat posts through the side channel when the notification
                // asks for it, else directly
                val notification = builder.build()
                notificationManagerCompat.notify(id, notification)
            }
        })
    }

    override fun onNewToken(s: String) {
        // Nothing is done with the new token.
    }
}
