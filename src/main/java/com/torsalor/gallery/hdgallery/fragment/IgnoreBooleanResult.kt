/*
 * A shared (Boolean) -> Unit callback that discards the result it receives.
 */
package com.torsalor.gallery.hdgallery.fragment

object IgnoreBooleanResult : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {}
}
