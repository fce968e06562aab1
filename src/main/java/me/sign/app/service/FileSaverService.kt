/*
 * Keeps the app running in the foreground while documents are being saved. Each start command
 * builds a high-priority notification on its own channel and promotes the service with it. A
 * timeout from the system stops the service.
 */
package me.sign.app.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import me.sign.R
import android.app.NotificationChannel
import timber.log.Timber

class FileSaverService : Service() {

    @JvmField
    val notificationId = 92

    @SuppressLint("WrongConstant")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand in FileSaverService")
        // Channels exist only from Android O, and there the notification must use one; creating
        // the same channel id on later starts does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "file_saver_notification_channel",
                    "file_saver_notification_channel", NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        val notification =
            NotificationCompat.Builder(
                this,
                "file_saver_notification_channel"
            ).setContentTitle(
                "Ожидание сохранения документов"
            )
                .setSmallIcon(R.drawable.sign)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build()
        // The service type is set only from Android R; earlier releases keep zero.
        val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
        } else {
            0
        }
        // The three-argument startForeground exists from API 29; older releases use the
        // two-argument form, which takes no type.
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(notificationId, notification, serviceType)
        } else if (Build.VERSION.SDK_INT >= 29) {
            startForeground(notificationId, notification, serviceType)
        } else {
            startForeground(notificationId, notification)
        }
        // Returns the default start mode of the base Service.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The system calls this when the foreground service's allowed time runs out, and stopSelf then
     * ends the service.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        Timber.d("onTimeout in fileSaverService")
        stopSelf()
    }

    /**
     * Binding is not supported, so clients can only start this service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
