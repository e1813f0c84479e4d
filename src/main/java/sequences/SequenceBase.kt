/*
 * An open, empty subclass of FileUtils that others can extend.
 */
package sequences

import common.FileUtils

open class SequenceBase : FileUtils()
