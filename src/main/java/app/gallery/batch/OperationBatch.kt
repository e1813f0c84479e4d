/*
 * Bundles an execution result with optional id translations and an optional list of operations,
 * both null by default.
 */
package app.gallery.batch

import com.onesignal.core.internal.operations.ExecutionResult
import com.onesignal.core.internal.operations.Operation

class OperationBatch(
    val result: ExecutionResult,
    val idTranslations: Map<String, String>? = null,
    val operations: List<Operation>? = null,
)
