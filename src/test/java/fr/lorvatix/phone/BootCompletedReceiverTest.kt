/*
 * Checks what BootCompletedReceiver starts. A boot broadcast opens MainActivity only when the
 * Flutter preference flutter.auto_start is true. The activity is started in a new task. A
 * different action sent straight to the receiver starts nothing, even with auto-start on.
 */
package fr.lorvatix.phone

import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootCompletedReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The preference is only ever set, never cleared. Once a call passes true, later calls still
     * see it, so the false case must run first.
     */
    private fun startedBy(intent: Intent, autoStart: Boolean): Intent? {
        if (autoStart) app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .edit().putBoolean("flutter.auto_start", true).commit()
        app.sendBroadcast(intent)
        // Idling the main looper delivers the broadcast before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun bootOpensMainActivityInNewTaskOnlyWithAutoStart() {
        assertEquals(null, startedBy(Intent(Intent.ACTION_BOOT_COMPLETED), false))
        val started = startedBy(Intent(Intent.ACTION_BOOT_COMPLETED), true)!!
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // setClass delivers this non-boot action straight to the receiver. A null result therefore
        // means the receiver itself ignores other actions.
        val other = Intent(Intent.ACTION_SCREEN_ON).setClass(app, BootCompletedReceiver::class.java)
        assertEquals(null, startedBy(other, true))
    }
}
