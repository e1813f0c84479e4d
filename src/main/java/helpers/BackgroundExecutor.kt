/*
 * Hands tasks to one shared thread pool that lives as long as the process; callers get no result
 * or completion signal back.
 */
package helpers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work off the main thread. Every package's BackgroundExecutor callers use this one.
 */
object BackgroundExecutor {
    /**
     * A cached pool creates threads on demand and reuses idle ones, so a task never waits behind
     * another.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: () -> Unit) {
        executor.execute { task() }
    }

    /** The name some callers use for [execute]. */
    @JvmStatic
    fun run(task: () -> Unit) = execute(task)
}
