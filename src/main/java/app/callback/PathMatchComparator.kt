package app.callback

import java.util.Comparator
import models.DataModel

// Items whose name starts with the query are sorted first
class PathMatchComparator<T>(private val query: String) : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        // false sorts before true, so prefix matches and items that are not DataModel come first.
        return compareValues(
            o is DataModel && !o.name.startsWith(query, true),
            o1 is DataModel && !o1.name.startsWith(query, true)
        )
    }
}
