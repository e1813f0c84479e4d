/*
 * Char predicate that returns true for every character, so it filters nothing out.
 */
package com.torsalor.gallery.hdgallery.fragment

val CharPredicateTrue: (Char) -> Boolean = { true }
