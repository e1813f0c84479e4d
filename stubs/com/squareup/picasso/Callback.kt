// Stand-in for Picasso's load-result callback (com.squareup.picasso:picasso is not served): the
// interface only, with the two calls a finished image load makes. The viewer's photo page loads
// with Glide and reports the result through it.
package com.squareup.picasso

interface Callback {
    fun onSuccess()

    fun onError()
}
