package launching

/** Names a piece of work that was started. */
data class StartToken(val name: String)
