package app.listener

import models.FolderModel
import java.util.Comparator

// Folders whose name contains the query are sorted first
class QueryMatchComparator<T>(private val query: String) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val firstMatches = (o1 as FolderModel).name.contains(query, ignoreCase = true)
        val secondMatches = (o2 as FolderModel).name.contains(query, ignoreCase = true)
        // Negating puts a match at false, and false sorts before true, so matching folders come
        // first.
        return compareValues(!firstMatches, !secondMatches)
    }
}
