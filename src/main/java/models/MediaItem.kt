package models

/**
 * An entry of a media grid: a medium ([DataModel]) or a section title ([HeaderSection]).
 */
abstract class MediaItem
