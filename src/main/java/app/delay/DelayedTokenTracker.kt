/*
 * Queues a delayed launcher.stopWork call for each token, keyed by token, so scheduling the same
 * token again replaces its pending runnable and cancel withdraws it. The lock guards only the map;
 * scheduler calls run outside it.
 */
package app.delay

import java.util.concurrent.TimeUnit
import launching.StartToken
import launching.TokenLauncher
import scheduling.TaskScheduler

/**
 * Hands a token to the launcher once the delay has elapsed, unless it is cancelled first.
 */
class DelayedTokenTracker @JvmOverloads constructor(
    private val scheduler: TaskScheduler,
    private val launcher: TokenLauncher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {

    private val lock = Any()
    private val pendingRunnables = LinkedHashMap<StartToken, Runnable>()

    fun schedule(token: StartToken) {
        val runnable = Runnable { launcher.stopWork(token, 3) }
        val earlier = synchronized(lock) {
            // put returns the runnable already held for this token, or null, so the older delayed
            // call is cancelled before the new one is queued.
            pendingRunnables.put(token, runnable)
        }
        earlier?.let(scheduler::cancel)
        scheduler.scheduleWithDelay(delayMillis, runnable)
    }

    fun cancel(token: StartToken) {
        val runnable = synchronized(lock) { pendingRunnables.remove(token) }
        if (runnable != null) {
            scheduler.cancel(runnable)
        }
    }
}
