/*
 * A no-argument callback that logs and then sends the given Changepin back, as if back were
 * pressed.
 */
package com.torsalor.gallery.hdgallery.security

import android.util.Log

class ChangepinDialogAction(private val changepin: Changepin) : Function0<Unit> {
  override fun invoke() {
    Log.e("TAG_dialog_press", "onComplete: ")
    changepin.onBackPressed()
  }
}
