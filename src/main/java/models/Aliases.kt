package models

/** The media grid entry, as some callers name it. */
typealias ThumbnailItem = MediaItem

/** A medium, as some callers name it. */
typealias Medium = DataModel

/** A folder, as some callers name it. */
typealias Directory = FolderModel
