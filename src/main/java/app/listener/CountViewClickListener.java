/*
 * Switches a photo screen between four tab labels: years, month, days and all photos. Each
 * instance holds a kind and the fragment it acts on. A click looks up the label for that kind and
 * the three other labels through the fragment's findCachedView. It then hands them to selectTab,
 * the chosen label first and the rest as a list.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment;

import models.MediaItem;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CountViewClickListener implements View.OnClickListener {
    /**
     * 0 selects years, 1 month and 2 days. Any other value, negative or larger, falls to the
     * all-photos branch.
     */
    public final int kind;
    public final PhotoFragment fragment;

    public CountViewClickListener(int kind, PhotoFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The four branches differ only in which label is chosen. The others list always holds the
        // remaining three labels in the order years, month, days, all photos, skipping the chosen
        // one.
        switch (this.kind) {
            case 0: {
                PhotoFragment fragment = this.fragment;
                // Throws NullPointerException when the listener was built with a null fragment,
                // before any view lookup.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TextView txt_years = (TextView) fragment.findCachedView(R.id.txt_years);
                // Only the chosen label is null-checked, so a missing txt_years view throws
                // NullPointerException here rather than inside selectTab.
                Intrinsics.checkNotNullExpressionValue(txt_years, "txt_years");
                TextView[] others = {(TextView) fragment.findCachedView(R.id.txt_month), (TextView) fragment.findCachedView(R.id.txt_days), (TextView) fragment.findCachedView(R.id.txt_all_photos)};
                // The plain array is converted by arrayListOf before selectTab receives it.
                fragment.selectTab(txt_years, CollectionsKt.arrayListOf(others));
                return;
            }
            case 1: {
                PhotoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TextView txt_month = (TextView) fragment.findCachedView(R.id.txt_month);
                Intrinsics.checkNotNullExpressionValue(txt_month, "txt_month");
                TextView[] others = {(TextView) fragment.findCachedView(R.id.txt_years), (TextView) fragment.findCachedView(R.id.txt_days), (TextView) fragment.findCachedView(R.id.txt_all_photos)};
                fragment.selectTab(txt_month, CollectionsKt.arrayListOf(others));
                return;
            }
            case 2: {
                PhotoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TextView txt_days = (TextView) fragment.findCachedView(R.id.txt_days);
                Intrinsics.checkNotNullExpressionValue(txt_days, "txt_days");
                TextView[] others = {(TextView) fragment.findCachedView(R.id.txt_years), (TextView) fragment.findCachedView(R.id.txt_month), (TextView) fragment.findCachedView(R.id.txt_all_photos)};
                fragment.selectTab(txt_days, CollectionsKt.arrayListOf(others));
                return;
            }
            // Reached for kind 3 and any other unmatched value, so an out-of-range kind still
            // selects the all-photos label.
            default: {
                PhotoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TextView txt_all_photos = (TextView) fragment.findCachedView(R.id.txt_all_photos);
                Intrinsics.checkNotNullExpressionValue(txt_all_photos, "txt_all_photos");
                TextView[] others = {(TextView) fragment.findCachedView(R.id.txt_years), (TextView) fragment.findCachedView(R.id.txt_month), (TextView) fragment.findCachedView(R.id.txt_days)};
                fragment.selectTab(txt_all_photos, CollectionsKt.arrayListOf(others));
                return;
            }
        }
    }
}
