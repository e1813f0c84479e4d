package common

/**
 * The parent that sequences.SequenceBase extends: a stripped part of a Kotlin stdlib multifile
 * facade, which has no public equivalent. It carries nothing.
 */
open class FileUtils
