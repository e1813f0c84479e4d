package com.torsalor.gallery.hdgallery.fragment

/**
 * True for a media item whose path is one of the given entries' paths; headers never match.
 * The media screens' predicate of the same body.
 */
internal typealias MatchingPathFilter = app.callback.ContainsPathPredicate
