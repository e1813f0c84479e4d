/*
 * A function type that also reports its parameter count as arity.
 */
package reflect

public interface ArityFunction<out R> : Function<R> {
    public val arity: Int
}
