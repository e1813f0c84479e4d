/*
 * Declares an executor that runs a list of operations in a suspend call, returns an OperationBatch
 * and may throw JSONException.
 */
package app.gallery.batch

import org.json.JSONException
import com.onesignal.core.internal.operations.Operation

interface OperationExecutor {
    val operations: List<String>

    @Throws(JSONException::class)
    suspend fun execute(operations: List<Operation>): OperationBatch
}
