/*
 * Boolean callback that ignores its argument and does nothing.
 */
package com.torsalor.gallery.hdgallery.fragment

val NoOpBooleanAction: Function1<Boolean, Unit> = {}
