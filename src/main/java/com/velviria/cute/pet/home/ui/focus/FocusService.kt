/*
 * Each onStartCommand makes sure the "focus" channel exists, builds one ongoing notification and
 * promotes the service to foreground under NOTIFICATION_ID. Repeated starts therefore replace that
 * notification instead of adding more. The service keeps no state and does no work beyond this.
 */
package com.velviria.cute.pet.home.ui.focus

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.velviria.cute.pet.home.R

/**
 * Foreground service kept running while a focus session is on. FocusMainActivity starts it in
 * onCreate and stops it in onDestroy; it only shows the ongoing focus notification.
 */
class FocusService : Service() {

    companion object {
        /**
         * Fixed id, apart from the ids NotificationHelper counts up from 0.
         */
        const val NOTIFICATION_ID = 1001
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound. Creating a channel whose id
            // already exists adds no second channel, so repeating this on each start leaves a
            // single channel.
            val channel = NotificationChannel(
                "focus",
                "专注",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
        // The builder's channel id must match the channel created above; on API 26 and later, a
        // notification posted to a missing channel is not shown.
        val notification: Notification =
            NotificationCompat.Builder(this, "focus")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.home_focus_service_content))
                .setSmallIcon(R.drawable.logo)
                .setOngoing(true)
                .build()
        // Must follow startForegroundService within a few seconds on API 26+.
        startForeground(NOTIFICATION_ID, notification)
        // If the system kills the process, the service is not recreated until it is started again.
        return START_NOT_STICKY
    }
}
