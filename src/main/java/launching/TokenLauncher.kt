/*
 * A single-method callback for stopping tokened work with an integer reason.
 */
package launching

fun interface TokenLauncher {
    fun stopWork(token: StartToken, reason: Int)
}
