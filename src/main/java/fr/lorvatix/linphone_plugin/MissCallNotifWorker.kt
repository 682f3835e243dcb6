/*
 * Runs as background work that swaps a push notification for a missed-call notification. It reads
 * the notification id, caller and time from the input data and builds the message text from them.
 * It then scans the active notifications. Each one on the push channel with id 0 and a tag
 * containing FCM-Notification is cancelled, and the missed-call notification is posted under the
 * input id. If nothing matches, nothing is posted, and the work reports success either way.
 */
package fr.lorvatix.linphone_plugin

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.lorvatix.phone.R

class MissCallNotifWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val ctxt = applicationContext
        val idNotif = inputData.getInt("notifId", 0)
        val channelId: String? = inputData.getString("") ?: "CHANNEL_NOTIF_COM"
        val channelPushId: String? = inputData.getString("") ?: "CHANNEL_NOTIF_PUSH"
        val caller = inputData.getString("notifMsgCaller") ?: ""
        val time = inputData.getString("notifMsgTime") ?: ""
        val notification = Notification.Builder(ctxt, channelId)
            .setSmallIcon(R.drawable.small_icon)
            .setContentText(ctxt.getString(R.string.missed_call_message, caller, time))
            .setOngoing(false)
            .build()
        val notificationManager = ctxt.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val activeNotifs = notificationManager.activeNotifications
        Log.i("Linphone", "Loop on active notifications list, size = ${activeNotifs.size}")
        for (notif in activeNotifs) {
            Log.i("Linphone", "Notif channel:" + notif.notification.channelId +" id:"+ notif.id +" tag:"+ notif.tag)
            if (notif.notification.channelId == channelPushId &&
                notif.id == 0)
            {
                // Replace the push notification with the missed call notification
                if (notif.tag?.contains("FCM-Notification") == true) {
                    Log.i("Linphone", "MissCallNotifWorker cancel notification id:" + notif.id +" tag:"+ notif.tag)
                    // A tagged notification is identified by its tag and id together, so both are
                    // passed to cancel it.
                    notificationManager.cancel(notif.tag, notif.id)
                    Log.i("Linphone", "MissCallNotifWorker add notification id:" + idNotif)
                    // Every match posts under the same idNotif, so several matching push
                    // notifications still leave one missed-call notification.
                    notificationManager.notify(idNotif, notification)
                }
            }
        }
        return Result.success()
    }
}
