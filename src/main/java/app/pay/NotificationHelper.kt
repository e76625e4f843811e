/*
 * Posts a high-importance notification that opens the given intent when tapped. On Android O and
 * later it first registers the "notification" channel, and the builder posts to that same id, so
 * the two strings must stay equal. Each call takes the next value of the shared notificationId
 * counter, so notifications stack instead of replacing each other.
 */
package app.pay

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.velviria.cute.pet.home.R

object NotificationHelper {

    /**
     * Read and then incremented, so the first notification gets id 0 and the second gets id 1.
     */
    var notificationId = 0

    fun showNotification(context: Context, title: String, content: String, intent: Intent) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "notification",
                "提醒",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(channel)
        }

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and
        // creates a new one carrying this intent's extras.
        val pIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val notification: Notification =
            NotificationCompat.Builder(context, "notification")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.app_icon
                    )
                )

                .setWhen(System.currentTimeMillis())
                .setDefaults(
                    Notification.DEFAULT_ALL
                )
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .build()
        // Post-increment returns the current id before bumping the counter for the next call.
        notificationManager.notify(notificationId++, notification)
    }
}
