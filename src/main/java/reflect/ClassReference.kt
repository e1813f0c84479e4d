package reflect

import reflect.c_2

internal class ClassReference(val jClass: Class<*>) : c_2 {
    override fun a(): Class<*> {
        return this.jClass
    }

    /**
     * Equality and hash rest only on jClass, so two references to one class match.
     */
    override fun equals(other: Any?): Boolean {
        return other is ClassReference && this.jClass == other.jClass
    }

    override fun hashCode(): Int {
        return this.jClass.hashCode()
    }

    override fun toString(): String {
        return this.jClass.toString() + " (Kotlin reflection is not available)"
    }
}
