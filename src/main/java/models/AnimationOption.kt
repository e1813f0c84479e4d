/*
 * The label is shown wherever an item is rendered through toString.
 */
package models

/** One slideshow animation as the picker lists it: the stored [value] and its shown [label]. */
class AnimationOption(@JvmField val value: Int, @JvmField val label: String) {
    override fun toString() = label
}
