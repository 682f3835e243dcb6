/*
 * Starts MainActivity once the device has finished booting, but only when the boolean
 * flutter.auto_start in the FlutterSharedPreferences file is true.
 */
package fr.lorvatix.phone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class BootCompletedReceiver : BroadcastReceiver() {
    private val prefsName = "FlutterSharedPreferences"
    private val autoStartKey = "flutter.auto_start"

    override fun onReceive(context: Context?, intent: Intent?) {
        val sharedPreferences = context?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // A null context or a missing key both give false, so auto start stays off unless it was
        // saved as true.
        val autoStart = sharedPreferences?.getBoolean(autoStartKey, false) ?: false
        Log.d("CASTEL", "onReceive ! auto start : $autoStart")
        if (!autoStart ||
            intent?.action != Intent.ACTION_BOOT_COMPLETED) return
        Log.d("CASTEL", "ACTION_BOOT_COMPLETED received !")
        val activityIntent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is required because a receiver's context has no activity task to launch
            // into.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        }
        Log.d("CASTEL", "Start Activity")
        context?.startActivity(activityIntent)
    }
}
