package app.callback

/** The background step run when the folder screen is left: the folder's media are cached again. */
typealias MediaActivityRunnable2 = MediaCleanupAction
