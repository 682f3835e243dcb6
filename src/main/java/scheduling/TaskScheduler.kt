/*
 * Abstracts running a Runnable after a delay and cancelling it again.
 */
package scheduling

interface TaskScheduler {
    fun scheduleWithDelay(delayMillis: Long, runnable: Runnable)

    fun cancel(runnable: Runnable)
}
