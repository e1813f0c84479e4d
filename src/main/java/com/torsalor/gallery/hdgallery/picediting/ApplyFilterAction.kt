/*
 * Callback that applies its stored filter to the activity when invoked.
 */
package com.torsalor.gallery.hdgallery.picediting

import editor.FilterItem

class ApplyFilterAction(val activity: EditActivity, val filterItem: FilterItem) : () -> Unit {

    override fun invoke() {
        activity.applyFilter(filterItem)
    }
}
