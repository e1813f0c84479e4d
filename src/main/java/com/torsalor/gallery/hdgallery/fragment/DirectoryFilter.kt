/*
 * Keeps only files whose isDirectory is true; plain files and missing paths are dropped.
 */
package com.torsalor.gallery.hdgallery.fragment

import java.io.File

val DirectoryFilter: (File) -> Boolean = { it.isDirectory }
