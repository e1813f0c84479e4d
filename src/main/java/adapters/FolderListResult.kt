package adapters

import models.FolderModel

/**
 * The last folder list the albums tab loaded.
 */
class FolderListResult(@JvmField val folders: ArrayList<FolderModel>?)
