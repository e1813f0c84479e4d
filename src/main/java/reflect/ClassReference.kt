/*
 * A class reference for use without full Kotlin reflection. It wraps a Java Class, and compares
 * and hashes by that class.
 */
package reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer

internal class ClassReference(override val jClass: Class<*>) : ClassBasedDeclarationContainer {
    /**
     * Reading members always throws KotlinReflectionNotSupportedError.
     */
    override val members: Collection<kotlin.reflect.KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    /**
     * References are equal only when they wrap the same Java class, which matches hashCode.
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
