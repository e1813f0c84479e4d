/*
 * Sorts prefix matches first. Each item maps to "is a DataModel not starting with name, ignoring
 * case", and false sorts before true.
 */
package app.callback

import models.DataModel

class NameMatchComparator<T>:Comparator<T>
{
    private val name: String

    constructor(name: String)
    {
        this.name = name;
    }

    override fun compare(first: T, second: T): Int
    {
        return compareValues(first is DataModel && !first.name.startsWith(name, true), second is DataModel && !second.name.startsWith(name, true))
    }
}
