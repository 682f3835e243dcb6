/*
 * Drives DelayedTokenTracker with a recording scheduler and launcher. Each schedule posts a
 * 5,400,000 ms (90 minute) runnable. Scheduling a token again cancels its earlier runnable first.
 * Running a runnable stops that token's work with reason 3.
 */
package app.delay

import launching.StartToken
import launching.TokenLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import scheduling.TaskScheduler

class DelayedTokenTrackerTest {
    @Test
    fun stopsWorkAfterTheDelayUnlessCancelled() {
        val events = mutableListOf<Any>()
        val runnables = mutableListOf<Runnable>()
        val tracker = DelayedTokenTracker(object : TaskScheduler {
            override fun scheduleWithDelay(delayMillis: Long, runnable: Runnable) {
                events += delayMillis
                runnables += runnable
            }

            override fun cancel(runnable: Runnable) {
                // Logs the cancelled runnable's position in scheduling order, so "cancel 1" is b's
                // first runnable.
                events += "cancel ${runnables.indexOf(runnable)}"
            }
        }, TokenLauncher { token, reason -> events += "stop ${token.name} $reason" })

        tracker.schedule(StartToken("a"))
        tracker.schedule(StartToken("b"))
        tracker.schedule(StartToken("b"))
        tracker.cancel(StartToken("b"))
        // A second cancel for b adds no entry to the expected events.
        tracker.cancel(StartToken("b"))
        runnables[0].run()
        assertEquals(listOf(5_400_000L, 5_400_000L, "cancel 1", 5_400_000L, "cancel 2", "stop a 3"), events)
    }
}
