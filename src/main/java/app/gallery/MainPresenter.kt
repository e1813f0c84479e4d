/*
 * Holds the screen that a copy or move reports to through onCopyFinished.
 */
package app.gallery

/** The copy/move task's link to the screen that started it, told when the files are in place. */
open class MainPresenter(@JvmField val view: View) {
    interface View {
        fun onCopyFinished(destination: String, isCopyOperation: Boolean, copiedAll: Boolean)
    }
}
