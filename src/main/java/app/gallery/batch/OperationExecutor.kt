package app.gallery.batch

import org.json.JSONException

interface OperationExecutor {
    val operations: List<String>

    /**
     * Implementations may throw JSONException, which callers must handle.
     */
    @Throws(JSONException::class)
    suspend fun execute(operations: List<Operation>): OperationBatch
}
