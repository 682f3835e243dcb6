/*
 * Checks MissCallNotifWorker against Robolectric's notification manager. With nothing posted, the
 * worker succeeds and shows nothing. Among five posted notifications, only the CHANNEL_NOTIF_PUSH
 * one tagged "FCM-Notification-2" with id 0 disappears. An untagged id 7 missed-call notification
 * appears in its place.
 */
package fr.lorvatix.linphone_plugin

import android.app.Notification
import android.app.NotificationManager
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import fr.lorvatix.phone.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MissCallNotifWorkerTest {
    @Test
    fun replacesOnlyAnFcmPushWithTheMissedCall() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(NotificationManager::class.java)!!
        fun post(channel: String, tag: String?, id: Int) =
            manager.notify(tag, id, Notification.Builder(app, channel).setSmallIcon(R.drawable.small_icon).build())
        // Each call builds a fresh worker. notifId is passed as an Int so that Data.getInt reads 7
        // rather than its default.
        fun doWork() = MissCallNotifWorker(app, WorkerParameters(Data(mapOf(
            "notifId" to 7, "notifMsgCaller" to "Alice", "notifMsgTime" to "10:42")))).doWork()

        assertEquals(Result.success(), doWork())
        // No missed-call notification is posted when there is no push to replace.
        assertEquals(0, manager.activeNotifications.size)
        post("OTHER", "FCM-Notification", 0)
        post("CHANNEL_NOTIF_PUSH", "FCM-Notification", 1)
        post("CHANNEL_NOTIF_PUSH", "other", 0)
        post("CHANNEL_NOTIF_PUSH", null, 0)
        // These five differ in channel, tag or id, so each shows which field the worker matches
        // on.
        post("CHANNEL_NOTIF_PUSH", "FCM-Notification-2", 0)
        assertEquals(Result.success(), doWork())
        // The map is keyed by tag and id, the pair that identifies a posted notification. All
        // pairs here are distinct, so none collapse.
        val shown = manager.activeNotifications.associateBy({ it.tag to it.id }, { it.notification })
        // Only ("FCM-Notification-2", 0) is missing. The same-tag-prefix ("FCM-Notification", 1)
        // and the OTHER-channel ("FCM-Notification", 0) both survive.
        assertEquals(setOf("FCM-Notification" to 0, "FCM-Notification" to 1, "other" to 0, null to 0, null to 7), shown.keys)
        assertEquals("CHANNEL_NOTIF_COM", shown[null to 7]!!.channelId)
        val text = shown[null to 7]!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertEquals("Missed call from Alice at 10:42", text)
    }
}
