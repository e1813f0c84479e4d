package app.callback

import java.util.Comparator
import models.DataModel

// Items whose name starts with the query are sorted first
class PathMatchComparator<T>(private val query: String) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // false sorts before true, so prefix matches and items that are not DataModel come first.
        return compareValues(
            first is DataModel && !first.name.startsWith(query, true),
            second is DataModel && !second.name.startsWith(query, true)
        )
    }
}
