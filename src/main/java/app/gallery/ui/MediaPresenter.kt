/*
 * Lets code refer to MediaAdapter under two further names; all three denote one class.
 */
package app.gallery.ui

/** Other names the media grid's lambdas give the media adapter. */
typealias MediaPresenter = MediaAdapter

typealias FileManagerPresenter = MediaAdapter
