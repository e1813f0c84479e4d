package app.gallery.batch

/**
 * The translations and operations both default to null when not given.
 */
class OperationBatch(
    val result: MainPresenter,
    val idTranslations: Map<String, String>? = null,
    val operations: List<Operation>? = null,
)
