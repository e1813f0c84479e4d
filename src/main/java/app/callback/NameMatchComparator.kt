package app.callback

import models.DataModel

class NameMatchComparator<T>:Comparator<T>
{
    private val name: String

    constructor(name: String)
    {
        this.name = name;
    }

    /**
     * Case-insensitive prefix matches sort first, since false orders before true. Non-DataModel
     * items sort with them.
     */
    override fun compare(p0: T, p1: T): Int
    {
        return compareValues(p0 is DataModel && !p0.name.startsWith(name, true), p1 is DataModel && !p1.name.startsWith(name, true))
    }
}
